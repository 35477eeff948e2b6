package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError

/**
 * priceFuel defaults to 0 only for Kotlin callers. Java callers must pass it explicitly. T is the
 * type of data the command returns; data is null when the command returns nothing.
 */
interface IResponseCommand<in T> {
    /**
     * Success will call to this when do something successful
     * @param data is data can null
     */
    fun response(error: ResponseError, data: T?, priceFuel: Int? = 0)
}
