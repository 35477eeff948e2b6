package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponse

/**
 * Response of the start upgrade command
 * Status ok -> call back SUCCESS
 * Else -> call back FAILED
 * @property connection CBConnection
 * @property callBack IResponse?
 * @constructor
 */
internal class StartUpgradeConnectResponse(
    private val connection: CBConnection,
    private val callBack: IResponse? = null
) : IResponse {

    /**
     * The incoming error is ignored. Success depends only on the parsed status.
     */
    override fun response(error: ResponseError, result: String?) {
        if (result.isNullOrEmpty()) {
            callBack?.response(ResponseError.FAILED, result)
            return
        }
        val response = connection.getResponse(result)
        if (response?.resStatus() == true) {
            // Even on success, the box's error text is passed on, falling back to the raw reply.
            callBack?.response(ResponseError.SUCCESS, response.getErrorResult() ?: result)
        } else {
            callBack?.response(
                ResponseError.FAILED,
                response?.getErrorResult() ?: result
            )
        }
    }
}
