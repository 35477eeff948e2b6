/*
 * Asks the server whether logging in to a tank needs SMS verification. The answer is true only
 * when smsVerifyAuthenticate equals 1. The API call runs in the caller's coroutine, but the result
 * is delivered by a new coroutine on the main dispatcher in viewModelScope, so the callback can
 * run after this function has returned.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.AuthenticateResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.interfaces.IResponseGetSMSIfNeed
import android.fuelcloud.utils.NetworkHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun getSmsIfNeed(
    tank: TankEntity, callback: IResponseGetSMSIfNeed, viewModelScope: CoroutineScope
) {
    if (!NetworkHelper.netAvailable) {
        // With no network the function fails at once with 11025, on the current thread, without
        // calling the API.
        callback.responseError(11025, "")
        return
    }
    val apiHelper = APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.getInstance()))
    val response = apiHelper.doUserTankLoginSendSMS(tank.id)
    viewModelScope.launch(Dispatchers.Main) {
        if (response.status == StatusApi.SUCCESS) {
            val isSMS = response.data?.smsVerifyAuthenticate == 1
            callback.responseSuccess(isSMS)
        } else {
            // A missing error code becomes 0 and a missing message becomes an empty string.
            callback.responseError(response.error?.code ?: 0, response.error?.msg ?: "")
        }
    }
}
