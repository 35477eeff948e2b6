/*
 * Sends each OkHttp log line to the debug log with a prefix and to the log file.
 */
package android.fuelcloud.api.network

import android.fuelcloud.utils.DebugLog
import okhttp3.logging.HttpLoggingInterceptor

internal class APiLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        DebugLog.none("👀 $message")
        DebugLog.writeLogToFile(message)
    }
}
