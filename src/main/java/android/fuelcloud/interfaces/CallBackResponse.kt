package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError
import java.io.IOException

/**
 * onSuccess declares IOException, so Java callers must handle it. The message of onFailed is
 * nullable.
 */
interface CallBackResponse<in T> {
    /**
     * Success will call to this when do something successful
     * @param data is data can null
     */
    @Throws(IOException::class)
    fun onSuccess(data: T)

    /**
     * Error will call to this when do something get an error
     * @param error is type error
     * @param message is message error
     */
    fun onFailed(error: ResponseError, message: String?)
}
