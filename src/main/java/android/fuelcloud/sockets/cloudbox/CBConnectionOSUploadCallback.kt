/*
 * Completes an OS-update file upload. A transport failure reaches the listener with code 500 and
 * the exception message, and an HTTP response is checked for its status before success or the
 * server's code and message is reported.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.interfaces.ResponseUpdateOS
import android.fuelcloud.utils.DebugLog
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CBConnectionOSUploadCallback(private val file: File, private val listener: ResponseUpdateOS, private val typeFile: String) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        DebugLog.writeInstabugLog("Failure send File Update: ${e.message} ||Name: ${file.name}")
        // No HTTP status exists on this path, so 500 is passed as the code and a null message
        // becomes empty.
        listener.onError(500, e.message ?: "")
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response after the listener returns, even if the listener throws.
        response.use {
            DebugLog.e("Response send File Update $typeFile:${response.code} ||Message:${response.message}||Status:${response.isSuccessful}||Name: ${file.name}")
            // isSuccessful alone admits any 2xx; only 200 and 209 count here, so e.g. 204 is
            // reported as an error with code 204.
            if (response.isSuccessful && (response.code == 200 || response.code == 209)) {
                listener.onSuccess()
            } else {
                listener.onError(response.code, response.message)
            }
        }
    }
}
