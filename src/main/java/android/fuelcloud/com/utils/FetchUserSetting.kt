/*
 * Fetches app settings from the API and stores a successful result in the AppSettings singleton.
 * On failure, the error code and message are passed to the optional listener, and either may be
 * null.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.interfaces.IResponseFetchAppSetting

suspend fun fetchUserSetting(setting: IResponseFetchAppSetting?) {
    val apiHelper = APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.getInstance()))
    val response = apiHelper.getAppSetting()
    if (response.status == StatusApi.SUCCESS) {
        // The result is cached before the listener is called, so a listener that reads AppSettings
        // already sees the new values.
        AppSettings.getInstance().updateAppSettingResponse(response.data)
        setting?.responseSuccess(response.data)
    } else {
        setting?.responseError(response.error?.code, response.error?.msg)
    }
}
