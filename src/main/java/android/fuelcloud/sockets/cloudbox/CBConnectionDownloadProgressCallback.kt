/*
 * Progress sink given to BinaryFileWriter during log downloads; it only logs the formatted
 * percentage and, on completion, the destination path, whatever the success flag says.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.api.network.ProgressCallback
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.formatNumber

internal class CBConnectionDownloadProgressCallback(private val localFilePath: String) : ProgressCallback {
    override fun onProgress(progress: Double) {
        DebugLog.e("Progress download File Log:${progress.formatNumber()} %")
    }

    override fun onCompleted(success: Boolean) {
        DebugLog.e("Download Success Logs:$localFilePath")
    }
}
