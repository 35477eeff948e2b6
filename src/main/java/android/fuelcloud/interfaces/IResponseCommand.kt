package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError

/**
 * priceFuel defaults to 0 only for Kotlin callers. Java callers must pass it explicitly.
 */
interface IResponseCommand {
    /**
     * Success will call to this when do something successful
     * @param data is data can null
     */
    fun response(error: ResponseError?, data: Any?, priceFuel: Int? = 0)
}
