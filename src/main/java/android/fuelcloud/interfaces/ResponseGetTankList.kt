package android.fuelcloud.interfaces

import android.fuelcloud.api.resmodel.TankFC
import android.fuelcloud.enums.ResponseError

/**
 * This interface dessigne to use to fetch list tanks
 */
interface ResponseGetTankList {
    /**
     * Success will call to this when do something successful
     * @param list is data can null
     */
    fun response(error: ResponseError, code: Int?, message: String?, list: List<TankFC>?)
}
