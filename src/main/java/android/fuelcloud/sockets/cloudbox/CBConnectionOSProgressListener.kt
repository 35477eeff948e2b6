/*
 * Reports OS-update upload progress as whole percentages to a ResponseUpdateOS listener; typeFile
 * and file appear only in the log line written when no progress can be reported.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.interfaces.ResponseUpdateOS
import android.fuelcloud.sockets.models.CountingRequestBody
import android.fuelcloud.utils.DebugLog
import java.io.File

class CBConnectionOSProgressListener(private val listener: ResponseUpdateOS, private val typeFile: String, private val file: File) :
    CountingRequestBody.Listener {
    override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
        val progress = 100.0f * bytesWritten / contentLength
        // A negative value, as from an unknown length of -1, or NaN from 0 of 0 bytes fails this
        // test.
        if (progress >= 0) {
            listener.transferred(progress.toInt())
        } else {
            DebugLog.e("No progress $typeFile ||Name: ${file.name}")
        }
    }
}
