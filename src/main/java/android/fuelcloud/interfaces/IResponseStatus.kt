package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError

/**
 * status is the result of type T, or null when there is none.
 */
fun interface IResponseStatus<in T> {
    /**
     * Call to this function when error / status pump update
     * @param pumpState is state of pump
     */
    fun response(error: ResponseError, status: T?)
}
