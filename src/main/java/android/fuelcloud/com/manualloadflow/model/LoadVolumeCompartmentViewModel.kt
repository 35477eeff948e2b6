/*
 * Drives a manual load submission. The screen state lives in one Compose state holder, and
 * inputVolume passes raw text to that state. doManualLoad combines the state with the device's
 * last known location to build a create request. Results come back as errorCode and message on the
 * same state, and hideDialog clears them.
 */
package android.fuelcloud.com.manualloadflow.model

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.manualloadflow.data.LoadVolumeData
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.getLastLocation
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.api.resmodel.CreateTransactionResponse
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.utils.NetworkHelper
import android.location.Location

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class LoadVolumeCompartmentViewModel: BaseViewModel() {
    /**
     * Seeded once with the shift from AppSettings.settingData at construction; later updates go
     * through copy, which keeps that shift.
     */
    val mModelState = mutableStateOf(
        LoadVolumeData(
        shiftEntity = AppSettings.settingData?.shift
        )
    )

    fun inputVolume(volumeInput: String){
        // The result is not assigned back to mModelState, so whatever formatVolumeInput does must
        // take effect on the existing LoadVolumeData instance.
        mModelState.value.formatVolumeInput(volumeInput)
    }

    fun doManualLoad(){
        if (NetworkHelper.netAvailable) {
            // Set to 1 before the location lookup starts, then overwritten by 0 or by the API
            // error once the call returns.
            mModelState.value = mModelState.value.copy(
                errorCode = 1,
                message = ""
            )
            // The callback's error is ignored, and a null location is passed straight to the
            // request builder.
            getLastLocation(fusedLocationClient, FuelCloudApp.instance, object : IResponseStatus<Location?> {
                override fun response(error: ResponseError, location: Location?) {
                    val request: JSONObject = mModelState.value.doCreateManualLoad(location)
                    // Runs on the IO dispatcher inside viewModelScope, so the call is cancelled if
                    // the view model is cleared.
                    viewModelScope.launch(Dispatchers.IO) {
                        val resApi: ResponseApi<CreateTransactionResponse> =
                            apiService.doCreateManualLoad(
                                request
                            )
                        if (resApi.status == StatusApi.SUCCESS) {
                            mModelState.value = mModelState.value.copy(
                                errorCode = 0,
                                message = ""
                            )
                            // Gets the sent request and the returned id, or an empty string if
                            // either data or the id is missing. Only a non-null result updates the
                            // shift login and navigates.
                            mModelState.value.saveTransaction(
                                request,
                                resApi.data?.transactionId ?: ""
                            )?.let {
                                appState?.mainViewModel?.updateShiftLogin(it)
                                // Switches to Main because this block runs on IO.
                                viewModelScope.launch(Dispatchers.Main) {
                                    appState?.navigateToScreen(
                                        ScreenSections.LoadSummary.route,
                                        ScreenSections.LoadCompartment.route
                                    )
                                }
                            }
                        } else {
                            // A missing error object gives errorCode 0 with an empty message, the
                            // same values as success.
                            mModelState.value = mModelState.value.copy(
                                errorCode = resApi.error?.code ?: 0,
                                message = resApi.error?.msg ?: ""
                            )
                        }
                    }
                }
            })
        }else{
            // Without a network, no location lookup or API call happens and 600 is reported.
            mModelState.value = mModelState.value.copy(
                errorCode = 600,
                message = ""
            )
        }
    }

    fun hideDialog(title: String? = null, message: String? = null) {
        mModelState.value = mModelState.value.copy(
            errorCode = 0,
            message = ""
        )
    }
}
