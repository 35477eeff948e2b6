/*
 * Runs once the socket streams are set up for the install-progress query: a successful connect
 * sends the get-progress command through the connection, while a failed one reports FAILED to the
 * status listener.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponseGetStatusInstallingOS
import org.json.JSONObject

internal class CBConnectionProgressInstallCallback(
    private val connection: CBConnection,
    private val callBack: IResponseGetStatusInstallingOS?
) : CallBackConnectDevice {

    override fun onConnectSuccess(response: JSONObject?, headers: JSONObject?, certs: List<*>?) {
        // The same status callback is passed on, so the command's reply reaches the original
        // caller.
        connection.sendCommandGetProgressInstallOS(callBack)
    }

    override fun onFailed(
        error: ResponseError?,
        code: Int?,
        headers: String?,
        message: String?
    ) {
        // The error, code and message from the connect attempt are dropped; the listener only sees
        // FAILED with a fixed message.
        callBack?.updatingOS(responseError = ResponseError.FAILED, message = "failed")
    }

    override fun beginConnectWifi() {
    }

    override fun onConnectSocketSuccess() {
    }
}
