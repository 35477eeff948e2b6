/*
 * Converts byte counts from a CountingRequestBody firmware upload into whole percentages for the
 * ResponseUpdateFirmware listener.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.interfaces.ResponseUpdateFirmware
import android.fuelcloud.sockets.models.CountingRequestBody
import android.fuelcloud.utils.DebugLog

internal class CBConnectionFirmwareProgressListener(private val listener: ResponseUpdateFirmware) : CountingRequestBody.Listener {
    override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
        // Float math avoids integer truncation, e.g. 512 of 2048 bytes gives 25.0.
        val progress = 100.0f * bytesWritten / contentLength
        // An unknown length of -1 makes progress negative and 0 of 0 bytes gives NaN; both fail
        // this test and are only logged.
        if (progress >= 0) {
            listener.transferred(progress.toInt())
        } else {
            DebugLog.e("No progress send update FW")
        }
    }
}
