/*
 * Continues log submission after one log file is uploaded: success asks the cloud box to remove
 * that log by name, and failure ends the sequence by reporting false.
 */
package android.fuelcloud.sockets.cloudbox

import android.content.Context
import android.fuelcloud.interfaces.ResponseGetLogFW
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import java.io.File

/**
 * Log uploaded -> ask the cloud box to remove the log
 * @param mContext Context
 * @param listener ResponseSelect
 */
internal class SubmitLogFileCallBack(
    private val connection: CBConnection,
    private val mContext: Context,
    private val listener: ResponseSelect<Boolean>
) : ResponseGetLogFW {
    override fun onSuccess(logFile: File) {
        DebugLog.e("Send Delete Log:${logFile.name}")
        // SubmitLogDeleteResponse deletes the local file and calls submitLog again whatever the
        // box replies, so the next log is handled.
        connection.mSendCommandState?.sendCommandCB(
            connection.makeCBCommand.removeLog(logFile.name),
            SubmitLogDeleteResponse(logFile, connection, mContext, listener)
        )
    }

    override fun onError() {
        listener.onSuccess(false)
    }
}
