package android.fuelcloud.sockets.enums

/**
 * Why a device connection is opened.
 */
enum class TypeConnect {
    DRIVER,
    ADMIN,
    RESUME,
    GET_TRANSACTION
}
