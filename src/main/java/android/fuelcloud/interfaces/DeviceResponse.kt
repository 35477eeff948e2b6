package android.fuelcloud.interfaces

import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import org.json.JSONObject

/** This interface dessigne to use in device manager */
interface DeviceResponse {
    /**
     * Call to this function when pump success / error
     * @param pumpState is state of pump
     * @param pumpSnapshot is pump data when pump done
     */
    fun responsePump(pumpState: String?, error: ResponseError, pumpSnapshot: TransactionEntity?, json: JSONObject?)

    /**
     * Error will call to this when do something get an error
     * @param error is type error
     * @param message is message error
     */
    fun responseError(deviceId: String?, error: ResponseError?, message: String?, json: JSONObject?)
}
