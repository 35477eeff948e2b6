package android.fuelcloud.sockets.enums

/**
 * LCR printer status byte, decoded by getPrinterStatus.
 */
enum class LCRPrinterStatus {
    IDLE,
    DELIVERY_TICKET,
    SHIFT_TICKET,
    DIAGNOSTIC_TICKET,
    USER_PRINT,
    OUT_OF_PAPER,
    OFFLINE,
    ERROR_WARNING,
    BUSY,
    UNKNOWN
}
