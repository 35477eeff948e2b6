/*
 * Waits the given delay, then refreshes error codes from the server when the network is available.
 * A successful response replaces the stored codes, and any other outcome falls back to
 * vm.updateListErrorCode(). The custom printer check is started at the end.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.api.resmodel.ErrorCodeResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.utils.ErrorCodeManagement
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.utils.FileUtils
import android.fuelcloud.utils.NetworkHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun insertErrorCodeAfterDelay(vm: MainViewModel, delayTimes: Long) {
    delay(delayTimes)
    if (NetworkHelper.netAvailable) {
        // Both the non-success branch and the error callback fall back to the local list, so a
        // failed request still refreshes the codes.
        vm.exec(LoadingType.Background, { vm.apiService.getAllErrorCode() }, { responseApi ->
            if (responseApi.status == StatusApi.SUCCESS) {
                // Starts a separate coroutine so that the database delete and inserts run on
                // Dispatchers.IO.
                CoroutineScope(Dispatchers.IO).launch {
                    // Without codes in the response, fall back to the stored list
                    val dt = responseApi.data?.codes ?: return@launch vm.updateListErrorCode()
                    // Old rows are cleared before the inserts, so codes that are no longer
                    // returned do not stay behind.
                    vm.appDatabase.errorCodeDao().deleteAllErrorCode()
                    ErrorCodeManagement.updateErrorCode20(dt)
                    dt.map {
                        vm.appDatabase.errorCodeDao().insert(it)
                    }
                }
            } else {
                vm.updateListErrorCode()
            }
        }, { _, _ ->
            vm.updateListErrorCode()
        }, false)
    }else{
        vm.updateListErrorCode()
    }
    FileUtils.checkCustomPrinter(FuelCloudApp.instance)
}
