/*
 * Shows the compartments of the truck selected in the current shift. The user picks one; if it
 * still holds inventory, the user confirms and may clear it first, and then the shift is updated
 * and the app moves to the load product screen. All UI state sits in one modelState, replaced by
 * copy on every change, and errorCode drives what is shown: 1 with a progress message, 0 for idle,
 * 600 for no network, 17 for the inventory confirmation dialog, or a server error code. Network
 * calls run on IO, and their results are written back on Main.
 */
package android.fuelcloud.com.manualloadflow.model

import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.manualloadflow.data.LoadCompartmentData
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.getLastLocation
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.location.Location
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadCompartmentViewModel : BaseViewModel() {

    // Define a mutableState for managing UI state
    val modelState = mutableStateOf(
        LoadCompartmentData(
            userToken = AppSettings.userLogin,
            appSettingResponse = AppSettings.settingData
        )
    )

    /**
     * Loading starts as soon as the ViewModel is created, so the first state the screen sees is
     * the busy state or the no-network state.
     */
    init {
        getLoadCompartment()
    }

    fun getLoadCompartment() {
        // When offline, only the errorCode is set to 600, and the list keeps whatever it held
        // before.
        if (NetworkHelper.netAvailable) {
            modelState.value = modelState.value.copy(
                errorCode = 1,
                message = FuelCloudApp.instance.currentContext.getString(R.string.load_compartment)
            )

            // The fetch runs on IO, and a nested Main launch applies the result, so modelState is
            // only written from the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                val result = apiService.getTankSite(AppSettings.settingData?.shift?.mSelectTruck?.id)
                viewModelScope.launch(Dispatchers.Main) {
                    if (result.status == StatusApi.SUCCESS) {
                        modelState.value = modelState.value.copy(
                            errorCode = 0,
                            message = "",
                            listCompartment = (result.data as List<TankEntity>?)?.toMutableList() ?: arrayListOf()
                        )
                    } else {
                        modelState.value = modelState.value.copy(
                            errorCode = (result.error?.code ?: 0),
                            message = result.error?.msg ?: ""
                        )
                    }
                }
            }
        } else {
            // 600: no network connection
            modelState.value = modelState.value.copy(errorCode = 600)
        }
    }

    // Function to handle compartment selection
    fun compartmentSelect(compartment: TankEntity) {
        // Only an inventory of exactly 0.0 skips the confirmation. A value such as 0.01 still
        // opens dialog 17.
        if (compartment.inventory == 0.0) {
            modelState.value = modelState.value.copy(
                compartmentSelect = compartment
            )
            updateShift()
        } else {
            // Show confirmation dialog
            modelState.value = modelState.value.copy(
                errorCode = 17,
                compartmentSelect = compartment
            )
        }
    }

    fun hideDialog(leftError: String? = null, rightError: String? = null) {
        // The dialog is cleared before branching, so it is already closed whichever path follows.
        modelState.value = modelState.value.copy(
            errorCode = 0,
            message = ""
        )

        // The dialog reports "17" on the button that was pressed. Left continues without clearing,
        // right clears first. If both are "17", left wins.
        if (leftError == "17") {
            updateShift()
        } else if (rightError == "17") {
            DebugLog.e("rightError:$rightError")
            clearInventory()
        }
    }

    // Function to clear inventory
    fun clearInventory() {
        if (NetworkHelper.netAvailable) {
            modelState.value = modelState.value.copy(
                errorCode = 1,
                message = FuelCloudApp.instance.currentContext.getString(R.string.clear) + "..."
            )

            viewModelScope.launch(Dispatchers.IO) {
                // The location lookup is asynchronous, and its error is ignored. A null location
                // is still passed on to build the request, using the state as it is when the
                // callback fires.
                getLastLocation(fusedLocationClient, FuelCloudApp.instance, object : IResponseStatus<Location?> {
                    override fun response(error: ResponseError, data: Location?) {
                        val jsonObject = modelState.value.getJsonClearInventory(data)
                        // The callback may run off the coroutine, so the request is started in a
                        // fresh IO launch.
                        viewModelScope.launch(Dispatchers.IO) {
                            val result = apiService.doClearInventory(jsonObject)
                            viewModelScope.launch(Dispatchers.Main) {
                            if (result.status == StatusApi.SUCCESS) {
                                // On success, the list is rebuilt locally by updateData instead of
                                // being fetched again.
                                val listCompartment = modelState.value.updateData()
                                modelState.value = modelState.value.copy(
                                    errorCode = 0,
                                    message = "",
                                    listCompartment = listCompartment
                                )
                                // After a successful clear, the flow continues the same way as a
                                // compartment that was already empty.
                                updateShift()
                            } else {
                                modelState.value = modelState.value.copy(
                                    errorCode = (result.error?.code ?: 0),
                                    message = result.error?.msg ?: ""
                                )
                            }
                            }
                        }
                    }
                })
            }
        } else {
            // 600: no network connection
            modelState.value = modelState.value.copy(errorCode = 600)
        }
    }

    // Update the shift login and navigate to the next screen
    fun updateShift() {
        // The shift update is built from the current state, including compartmentSelect, so it
        // must run after the selection is stored.
        appState?.mainViewModel?.updateShiftLogin(modelState.value.getShiftUpdate())
        viewModelScope.launch(Dispatchers.Main) {
            appState?.navigateToScreen(ScreenSections.LoadProduct.route)
        }
    }
}
