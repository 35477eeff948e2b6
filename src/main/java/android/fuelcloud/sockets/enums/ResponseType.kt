package android.fuelcloud.sockets.enums

/**
 * How an LCR reply's data is decoded.
 */
enum class ResponseType {
    TEXT,
    NUMBER,
    COMMAND
}
