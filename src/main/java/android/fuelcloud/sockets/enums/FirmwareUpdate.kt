package android.fuelcloud.sockets.enums

/**
 * Result of the firmware version check after a device connects.
 */
enum class FirmwareUpdate {
    NONE,
    DRIVER_FORCE,
    DRIVER_FORCE_CB2,
    CB_DEFAULT,
    CB_LITE_DEFAULT
}
