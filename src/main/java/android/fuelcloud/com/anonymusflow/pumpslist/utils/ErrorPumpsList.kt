package android.fuelcloud.com.anonymusflow.pumpslist.utils

/**
 * Why the pumps list is empty, if it is.
 */
enum class ErrorPumpsList {
    NONE,
    NO_PUMP_FOUND,
    NO_PUMP_FILTER,
    OFFLINE_MODE_NO_PUMP
}
