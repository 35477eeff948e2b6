/*
 * Adapts a CallBackConnectDevice for the device-info request where only failure matters: the
 * success, Wi-Fi and socket notifications do nothing, and onFailed hands off to the connection's
 * keep-alive failure handling.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import org.json.JSONObject

internal class CBConnectionDeviceInfoCallback(
    private val connection: CBConnection,
    private val callBack: CallBackConnectDevice?
) : CallBackConnectDevice {

    override fun onConnectSuccess(response: JSONObject?, headers: JSONObject?, certs: List<*>?) {
    }

    override fun onFailed(
        error: ResponseError?,
        code: Int?,
        headers: String?,
        message: String?
    ) {
        // The arguments are reordered for this call: message comes before code and headers, and
        // the caller's callback is passed along.
        connection.handleCheckKeepAliveFailed(error, message, code, headers, callBack)
    }

    override fun beginConnectWifi() {
    }

    override fun onConnectSocketSuccess() {
    }
}
