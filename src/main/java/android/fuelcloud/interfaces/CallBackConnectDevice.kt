package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError
import org.json.JSONObject

/**
 * Callbacks for connecting to a device. Device info, settings and the pump list can each be null,
 * so implementations must handle null.
 */
interface CallBackConnectDevice {
    /** Now in UI will begin connect WIFI */
    fun beginConnectWifi()

    /** connect to wifi with type=normal success wi will call this function */
    fun onConnectSuccess(deviceInfo: JSONObject?, settings: JSONObject?, pumps: List<*>?)

    /** connect to wifi with type=normal success wi will call this function */
    fun onConnectSocketSuccess()

    /**
     * Connect server return message error
     * @param error is type error
     * @param message is message error
     */
    fun onFailed(error: ResponseError?, code: Int?, message: String?, title:String?)
}
