package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError
import java.io.IOException

/**
 * onSuccess declares IOException, so Java callers must handle it. Both onFailed arguments are
 * nullable.
 */
interface CallBackResponse {
    /**
     * Success will call to this when do something successful
     * @param data is data can null
     */
    @Throws(IOException::class)
    fun onSuccess(data: Any?)

    /**
     * Error will call to this when do something get an error
     * @param error is type error
     * @param message is message error
     */
    fun onFailed(error: ResponseError?, message: String?)
}
