/*
 * Completes a firmware upload request. A network failure is logged and sent to the listener as an
 * error message, while any HTTP response, whatever its status code, is closed and reported as
 * success.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.interfaces.ResponseUpdateFirmware
import android.fuelcloud.utils.DebugLog
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CBConnectionFirmwareUploadCallback(private val file: File, private val listener: ResponseUpdateFirmware) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        DebugLog.e("Error:${e.message}")
        DebugLog.writeInstabugLog("onFailure Send FW to CB ||Name:${file.name} ||Error: ${e.message}")
        // A null exception message becomes an empty string.
        listener.onError(e.message ?: "")
    }

    override fun onResponse(call: Call, response: Response) {
        DebugLog.writeInstabugLog("Response Send FW to CB: ${response.code}||Message:${response.message}")
        // The body is never read, so closing here releases the response before the listener is
        // notified.
        response.close()
        listener.onSuccess()
    }
}
