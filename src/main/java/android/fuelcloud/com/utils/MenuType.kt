package android.fuelcloud.com.utils

/**
 * The kinds of menu entries; `type` is the code an ItemMenu carries and handleClickItemMenu
 * switches on.
 */
enum class MenuType(val type: Int) {
    REPORT_BUG(1),
    CONTACT_SUPPORT(2),
    MORE_SUPPORT(3),
    UPDATES(4),
    DEMO(5),
    WEIGHTS_MEASURES(6),
    CALL_US(7)
}
