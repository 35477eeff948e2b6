/*
 * Holds an error reported for one device and decides whether restoring that device may go ahead.
 */
package android.fuelcloud.fcdevices

import java.util.concurrent.TimeUnit

class DevicesError(
    val deviceID: String,
    val errorMessage: String? = null,
    val closeReason: Int? = null,
    val timeCreated: Long = System.currentTimeMillis()
) {
    val MAX_TIME_OVERHEATING = 180 // 3 minutes for overheating

    fun deviceIsOverheating() = (errorMessage == "overheating" || closeReason == 23)

    fun needRestore(): Boolean = when {
        deviceIsOverheating() -> {
            val dif = System.currentTimeMillis() - timeCreated
            // Overheating blocks a restore until more than 180 whole seconds have passed. For
            // example, 180999 ms truncates to 180, so the result is still false.
            MAX_TIME_OVERHEATING < TimeUnit.MILLISECONDS.toSeconds(dif)
        }
        else -> true
    }
}
