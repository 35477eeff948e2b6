/*
 * Handles the TCP connect result for an OS upgrade. An open socket gets its streams set up with
 * StartUpgradeCallBack, which sends the start-upgrade command for fileName once the connection
 * succeeds.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackResponse
import android.fuelcloud.interfaces.IResponse
import java.net.Socket

/**
 *
 * @property connection CBConnection
 * @property callBack IResponse
 * @constructor
 * TCP connect success -> StartUpgradeCallBack
 * Else -> call onFailed
 */
internal class StartUpgradeSocketCallBack(
    private val connection: CBConnection,
    private val fileName: String,
    private val callBack: IResponse? = null
) : CallBackResponse<Socket> {
    override fun onSuccess(socket: Socket) {
        connection.setIOStreams(
            socket, StartUpgradeCallBack(connection,
                fileName, callBack)
        )
    }

    /**
     * The state and message are dropped: callBack, if set, only ever gets FAILED with an empty
     * result.
     */
    override fun onFailed(state: ResponseError, message: String?) {
        callBack?.response(ResponseError.FAILED, "")
    }
}
