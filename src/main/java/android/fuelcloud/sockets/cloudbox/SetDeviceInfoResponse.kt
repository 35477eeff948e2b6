package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse

/**
 *
 * @property connection CBConnection
 * @property callBack CallBackConnectDevice
 * @constructor
 *
 * Response set device info
 * If success or pump already set -> call setTankInfo with the tank offset
 * Else -> call back failed
 */
internal class SetDeviceInfoResponse(
    private val connection: CBConnection,
    private val callBack: CallBackConnectDevice
) : IResponse {

    /**
     * Response set device info
     * @param error ResponseError
     * @param sResult raw response of the cloud box
     */
    override fun response(error: ResponseError, sResult: String?) {
        // Any transport error is reported as CONNECTION_CLOSE, not as the original error.
        if (error != ResponseError.SUCCESS) {
            callBack.onFailed(ResponseError.CONNECTION_CLOSE, null, null, connection.relayEntity.relayId)
            return
        }
        // Replies to either set_device_info or device_info are accepted. Any other reply is
        // treated as a closed connection.
        if (sResult == null || (!sResult.startsWith("set_device_info") && !sResult.startsWith("device_info"))) {
            callBack.onFailed(ResponseError.CONNECTION_CLOSE, null, null, connection.relayEntity.relayId)
            return
        }

        val response = connection.getResponse(sResult)
        // Only a fresh success caches the device info, with local_ip added. When the pump is
        // already set, caching is skipped but setTankInfo still runs.
        if (response?.resStatus() == true) {
            connection.mDeviceInfoJson = connection.getResponseJson(sResult)
            connection.mDeviceInfoJson?.put("local_ip", connection.mHostConnect)
            connection.setTankInfo(connection.relayEntity.tankOffset, callBack)
        } else if (response?.pumpAlReady() == true) {
            connection.setTankInfo(connection.relayEntity.tankOffset, callBack)
        } else {
            connection.getErrorFromResponse(sResult, error, callBack)
        }
    }
}
