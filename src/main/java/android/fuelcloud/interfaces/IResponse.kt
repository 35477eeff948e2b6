package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError

/**
 * One callback covers both success and failure; the message is nullable.
 */
interface IResponse {

    /**
     * Success will call to this when do something successful
     * @param message is a string data can null
     */
    fun response(error: ResponseError, message: String?)
}
