/*
 * Turns a raw transaction reply into a TransactionEntity for the caller. The connection's
 * getResponse first parses the string, then the resulting object's parseTransaction extracts the
 * entity; any step that yields null is reported as FAILED.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand

internal class CBConnectionTransactionCallback(
    private val callBack: IResponseCommand<TransactionEntity>?,
    private val connection: CBConnection
) : IResponse {
    override fun response(error: ResponseError, result: String?) {
        // A socket exception is passed on as-is with no payload, and parsing is skipped.
        if (error == ResponseError.SOCKET_ERROR_EXCEPTION) {
            callBack?.response(ResponseError.SOCKET_ERROR_EXCEPTION, null)
        } else if (result != null) {
            val res = connection.getResponse(result)
            if (res != null) {
                val dataTransaction = res.parseTransaction(result)
                // Only a parsed entity keeps the original error status; the return stops a second
                // callback below.
                if (dataTransaction != null) {
                    callBack?.response(error, dataTransaction)
                    return
                }
            }
            // At this point res or the entity was null, so the caller gets FAILED; a non-null res
            // is asked to parse the result again.
            callBack?.response(ResponseError.FAILED, res?.parseTransaction(result))
        } else {
            // A null result with any error other than a socket exception is reported as FAILED.
            callBack?.response(ResponseError.FAILED, null)
        }
    }
}
