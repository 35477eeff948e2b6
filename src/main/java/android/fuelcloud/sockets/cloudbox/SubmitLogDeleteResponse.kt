package android.fuelcloud.sockets.cloudbox

import android.content.Context
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.ResponseSelect
import java.io.File

/**
 * Send file log success -> Remove File
 * @property file File
 * @property connection CBConnection
 * @property mContext Context
 * @property listener ResponseSelect
 * @constructor
 */
internal class SubmitLogDeleteResponse(
    private val file: File,
    private val connection: CBConnection,
    private val mContext: Context,
    private val listener: ResponseSelect<Boolean>
) : IResponse {
    /**
     * The local file is deleted and submitLog runs again whatever the reply. Submission therefore
     * continues even if the remove failed.
     */
    override fun response(error: ResponseError, result: String?) {
        file.delete()
        connection.submitLog(mContext, listener)
    }
}
