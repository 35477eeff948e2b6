package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError

/**
 * Has the same response shape as IResponse, plus a hook for the start of the WiFi connection.
 */
interface IResponseConnectWifi {
    /**
     * Success will call to this when do something successful
     * @param message is a string data can null
     */
    fun response(error: ResponseError, message: String?)

    fun beginConnectWifi()
}
