package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError

/**
 * status is untyped, so implementations must check its type before using it.
 */
interface IResponseStatus {
    /**
     * Call to this function when error / status pump update
     * @param pumpState is state of pump
     */
    fun response(error: ResponseError?, status: Any?)
}
