package android.fuelcloud.com.menu.menuview.viewmodel

/**
 * Which part of the menu shows: the item list (NONE) or one of its pages.
 */
enum class MenuState {
    NONE,
    MoreSupport,
    ContactSupport,
    WeightsMeasures,
    NotifyAdmin
}
