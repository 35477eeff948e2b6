/*
 * Handles the OkHttp result of a log-download request. On HTTP 200 it streams the body into a
 * local file named from the Content-Disposition header, then hands that File to the
 * ResponseGetLogFW listener. Every path of onResponse ends by notifying the listener and
 * cancelling the supplied coroutine scope, while onFailure only notifies the listener.
 */
package android.fuelcloud.sockets.cloudbox

import android.content.Context
import android.fuelcloud.api.network.BinaryFileWriter
import android.fuelcloud.interfaces.ResponseGetLogFW
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CBConnectionDownloadLogCallback(private val listener: ResponseGetLogFW, private val context: Context?, private val scope: CoroutineScope) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        DebugLog.writeInstabugLog("onFailure downLoadLog ${e.message}")
        listener.onError()
    }

    override fun onResponse(call: Call, response: Response) {
        for (pair in response.headers) {
            DebugLog.e("header:${pair.first} ||Value:${pair.second}")
        }
        val content = response.headers["Content-Disposition"]
        // Either prefix is stripped to leave the name, e.g. "attachment; filename=cb.log" becomes
        // "cb.log"; a missing header gives an empty name.
        val fileName = content?.replace("attachment; filename=", "")?.replace("inline; filename=", "") ?: ""
        DebugLog.e("response:${response.code} ||FileName:$fileName")
        DebugLog.writeInstabugLog("response downLoadLog:${response.code} ||FileName:$fileName")
        // isSuccessful accepts any 2xx status, so the extra check narrows success to 200 only;
        // e.g. 206 takes the error branch.
        if (response.isSuccessful && response.code == 200) {
            var outFile: FileOutputStream? = null
            try {
                // baseFileName drops any directory part of the server-supplied name before the
                // local path is built.
                val localFilePath = FileUtils.getCBLogFilePath(context, baseFileName(fileName))
                outFile = FileOutputStream(localFilePath)
                // A missing length header falls back to 1, so the total given to the writer for
                // progress is never zero.
                val totalLengthStr = response.header("Content-Length") ?: response.header("content-length") ?: "1"
                // A non-numeric header throws NumberFormatException here, which the catch below
                // turns into onError.
                val totalLength = totalLengthStr.toDouble()
                val binaryWriter = BinaryFileWriter(outFile, CBConnectionDownloadProgressCallback(localFilePath))
                binaryWriter.write(response.body!!.byteStream(), totalLength)
                binaryWriter.close()
                listener.onSuccess(File(localFilePath))
                // The scope is cancelled on every outcome of onResponse, so any coroutine waiting
                // on this download in that scope is ended.
                scope.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
                DebugLog.e("Download File Error:${e.message}")
                listener.onError()
                scope.cancel()
            } finally {
                // This closes the file stream on every path, including when the writer throws
                // before its own close.
                outFile?.close()
            }
        } else {
            // The body is not read on this path, so the response is closed here to release it.
            response.close()
            DebugLog.e("Response Download Logs Error")
            listener.onError()
            scope.cancel()
        }
    }

    /**
     * Only the last path segment is kept, and "." or ".." become empty; e.g. "../x/app.log" gives
     * "app.log".
     */
    private fun baseFileName(name: String): String {
        val base = File(name).name
        return if (base == "." || base == "..") "" else base
    }
}
