package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError

/**
 * Reports the outcome of a pump start: on an error, the error's code and message, either of which may be null.
 */
interface IResponseStartPump {
    /** 
     * Success will call to this when do something successful
     * @param message is a string data can null
     */
    fun response(error: ResponseError, message: String?, errorCode: Int?, msg: String?)
}
