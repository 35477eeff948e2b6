package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse
import org.json.JSONObject

/**
 * Start upgrade OS
 * @property connection CBConnection
 * @property fileName String
 * @property callBack IResponse?
 * @constructor
 */
internal class StartUpgradeCallBack(
    private val connection: CBConnection,
    private val fileName: String,
    private val callBack: IResponse? = null
) : CallBackConnectDevice {
    override fun beginConnectWifi() {
        // do nothing
    }

    override fun onConnectSocketSuccess() {
        // do nothing
    }

    /**
     * Connect success -> send start upgrade command
     * @param info JSONObject?
     * @param response JSONObject?
     * @param box List
     */
    override fun onConnectSuccess(
        info: JSONObject?,
        response: JSONObject?,
        box: List<*>?
    ) {
        // The upgrade command is sent only after the connection succeeds. If mSendCommandState is
        // null, nothing is sent and callBack is never called.
        connection.mSendCommandState?.sendCommandCB(
            connection.makeCBCommand.startUpgrade(fileName),
            StartUpgradeConnectResponse(connection, callBack)
        )
    }

    /**
     * Connect failed -> call back FAILED
     * @param state
     * @param status
     * @param message
     * @param relayId
     */
    override fun onFailed(
        state: ResponseError?,
        status: Int?,
        message: String?,
        relayId: String?
    ) {
        // Failure details are dropped. Callers only see FAILED with an empty message.
        callBack?.response(ResponseError.FAILED, "")
    }
}
