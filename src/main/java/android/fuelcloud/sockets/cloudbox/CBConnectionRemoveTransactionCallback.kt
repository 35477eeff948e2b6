/*
 * Adapts a remove-transaction reply to an IResponseCommand<String>, logging the raw result.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.utils.DebugLog

class CBConnectionRemoveTransactionCallback(private val callBack: IResponseCommand<String>?, private val transactionId: String) : IResponse {
    override fun response(error: ResponseError, result: String?) {
        DebugLog.e("removeTransaction:$result")
        // The caller gets back the requested transaction id, not the device's reply, along with
        // the error status.
        callBack?.response(error, transactionId)
    }
}
