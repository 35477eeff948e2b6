/*
 * Passes a delete-all-errors result unchanged to the caller's IResponse; with a null callback the
 * result is dropped.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponse

internal class CBConnectionDeleteAllErrorsResponse(private val callBack: IResponse?) : IResponse {
    override fun response(error: ResponseError, result: String?) {
        callBack?.response(error, result)
    }
}
