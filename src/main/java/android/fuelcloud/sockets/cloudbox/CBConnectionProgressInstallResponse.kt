/*
 * First step of the install-progress query: it takes the opened socket and hands it to the
 * connection together with a CBConnectionProgressInstallCallback, which then sends the command; a
 * socket failure reports FAILED directly.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackResponse
import android.fuelcloud.interfaces.IResponseGetStatusInstallingOS
import java.net.Socket

internal class CBConnectionProgressInstallResponse(
    private val connection: CBConnection,
    private val callBack: IResponseGetStatusInstallingOS?
) : CallBackResponse<Socket> {
    override fun onSuccess(result: Socket) {
        // The streams must be set up before the command can go out, so the command is sent from
        // this callback rather than here.
        connection.setIOStreams(result, CBConnectionProgressInstallCallback(connection, callBack))
    }

    override fun onFailed(error: ResponseError, message: String?) {
        callBack?.updatingOS(responseError = ResponseError.FAILED, message = "failed")
    }
}
