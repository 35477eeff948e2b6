package android.fuelcloud.enums

/**
 * Steps of an OS install on a device, in order.
 */
enum class StepInstall(val type: Int) {
    SEND_FILES(0),
    START_UPGRADE(1),
    GET_UPGRADE_STATUS(2)
}
