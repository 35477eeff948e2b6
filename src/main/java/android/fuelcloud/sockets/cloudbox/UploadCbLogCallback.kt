package android.fuelcloud.sockets.cloudbox

import android.content.Context
import android.fuelcloud.interfaces.ResponseGetLogFW
import android.fuelcloud.utils.DebugLog
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Submit log - Callback Okhttp
 * @property retry Int
 * @property listener ResponseGetLogFW
 * @property mContext Context
 * @property scope CoroutineScope
 * @constructor
 */
internal class UploadCbLogCallback(
    private val retry: Int,
    private val listener: ResponseGetLogFW,
    private val connection: CBConnection,
    private val logFile: File,
    private val mContext: Context,
    private val scope: CoroutineScope
) : Callback {
    /**
     * Retry 3, if success -> call listener return success
     * failed -> call listener return error
     *
     * @param call Call
     * @param e IOException
     */
    override fun onFailure(call: Call, e: IOException) {
        DebugLog.e("Failed Submit Error Log:${e.message}||Retry:$retry")
        e.printStackTrace()
        // Retries continue while retry is below 3, each attempt passing retry + 1. Starting at 0,
        // attempts run with retry 0, 1, 2 and 3, then onError.
        if (retry >= 3) {
            listener.onError()
        } else {
            connection.uploadCbLog(logFile, mContext, listener, retry + 1)
        }
        // This callback's scope is cancelled on every outcome, including right after a retry is
        // started.
        scope.cancel()
    }

    /**
     * Retry 3, if success -> call listener return success
     * failed -> call listener return error
     *
     * @param call Call
     * @param response Response
     */
    override fun onResponse(call: Call, response: Response) {
        DebugLog.e("Response Submit Error Log:${response.code} ||Message:${response.message} || Retry:$retry")
        response.close()
        // Any non-2xx status counts as a failure and is retried the same way as an IOException.
        if (response.isSuccessful) {
            DebugLog.e("Success Submit Error Log:${response.code}")
            listener.onSuccess(logFile)
        } else {
            if (retry >= 3) {
                listener.onError()
            } else {
                DebugLog.e("Failed Submit Error Log:${response.code}|| Retry:$retry")
                connection.uploadCbLog(logFile, mContext, listener, retry + 1)
            }
        }
        scope.cancel()
    }
}
