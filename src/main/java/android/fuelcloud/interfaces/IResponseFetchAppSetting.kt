package android.fuelcloud.interfaces

import android.fuelcloud.api.resmodel.AppSettingResponse

/**
 * This interface dessigne to use to fetch app settings
 */
interface IResponseFetchAppSetting {
    /**
     * Success will call to this when do something successful
     * @param response is data can null
     */
    fun responseSuccess(response: AppSettingResponse?)

    /**
     * Error will call to this when do something get an error
     * @param errorCode is type error
     * @param message is message error
     */
    fun responseError(errorCode: Int?, message: String?)
}
