/*
 * Loads the trucks for the site and starts a shift on the chosen one, publishing each step through
 * a single Compose state holding SelectTruckData. Every change copies the current value and
 * replaces it, so the screen recomposes and derives its dialog from errorCode and message. Each
 * network call first checks connectivity, then sets the busy code with a progress message and runs
 * the request on the IO dispatcher. A successful shift start is followed by a fetch of the user
 * settings, and only when that succeeds does the app move to the dashboard.
 */
package android.fuelcloud.com.startshift.model

import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.startshift.data.SelectTruckData
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.databases.TruckMobileEntity
import android.fuelcloud.interfaces.IResponseFetchAppSetting
import android.fuelcloud.utils.NetworkHelper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class SelectTruckViewModel : BaseViewModel() {

    private val tankLoginRepository: TankLoginRepository by inject()

    val viewModelState = mutableStateOf(SelectTruckData())

    /**
     * The list request starts as soon as the view model is created, so the screen opens already
     * loading.
     */
    init {
        getTruckList()
    }

    fun getTruckList() {
        if (NetworkHelper.netAvailable) {
            // errorCode 1 marks the busy state while the request runs
            viewModelState.value =
                viewModelState.value.copy(
                    errorCode = 1,
                    message = FuelCloudApp.instance.currentContext.getString(R.string.get_truck)
                )
            // On success the busy code is cleared and the list replaced, while any existing search
            // text stays in place.
            viewModelScope.launch(Dispatchers.IO) {
                val responseApi = apiService.getTruckSite()
                if (responseApi.status == StatusApi.SUCCESS) {
                    viewModelState.value =
                        viewModelState.value.copy(
                            errorCode = 0,
                            listTruck = responseApi.data?.toMutableList() ?: mutableListOf()
                        )
                } else {
                    // If the error carries no code, the state falls back to 0, so no dialog is
                    // shown.
                    viewModelState.value =
                        viewModelState.value.copy(
                            errorCode = responseApi.error?.code ?: 0,
                            message = responseApi.error?.msg ?: ""
                        )
                }
            }
        } else {
            // 600: no network available
            viewModelState.value =
                viewModelState.value.copy(errorCode = 600)
        }
    }

    /**
     * Typing clears any dialog or busy message as well. The text is trimmed first, so " Tr "
     * filters as "Tr".
     */
    fun upDateSearch(searchValue: String) {
        viewModelState.value =
            viewModelState.value.copy(
                errorCode = 0,
                message = "",
                searchValue = searchValue.trim()
            )
    }

    /**
     * The shift is created for the id of the given truck. Here the truck is passed in and
     * truckSelect in the state is not used.
     */
    fun createShift(truckSelect: TruckMobileEntity) {
        if (NetworkHelper.netAvailable) {
            viewModelState.value =
                viewModelState.value.copy(
                    errorCode = 1,
                    message = FuelCloudApp.instance.currentContext.getString(R.string.create_shift)
                )
            viewModelScope.launch(Dispatchers.IO) {
                val responseApi = apiService.doCreateShift(truckSelect.id)
                if (responseApi.status == StatusApi.SUCCESS) {
                    // The busy code from above stays set while the settings load, so the progress
                    // dialog stays up until this call reports an error or the app navigates away.
                    tankLoginRepository.fetchUserSetting(
                        viewModelScope,
                        object : IResponseFetchAppSetting {
                            // A failure while loading settings replaces the busy state with the
                            // reported code and message. A missing code becomes 0, which hides the
                            // dialog.
                            override fun responseError(errorCode: Int?, message: String?) {
                                viewModelState.value =
                                    viewModelState.value.copy(
                                        errorCode = errorCode ?: 0,
                                        message = message ?: ""
                                    )
                            }

                            override fun responseSuccess(response: AppSettingResponse?) {
                                // Navigation is moved to the main dispatcher because this callback
                                // may run off the UI thread.
                                viewModelScope.launch(Dispatchers.Main) {
                                    appState?.navigateToScreen(ScreenSections.Dashboard.route)
                                }
                            }
                        })
                } else {
                    viewModelState.value =
                        viewModelState.value.copy(
                            errorCode = responseApi.error?.code ?: 0,
                            message = responseApi.error?.msg ?: ""
                        )
                }
            }
        } else {
            // With no network nothing is sent. The message is not changed, so code 600 is shown
            // with whatever text the state already held.
            viewModelState.value =
                viewModelState.value.copy(errorCode = 600)
        }
    }

    /**
     * Clears both the code and the message, so showErrorCode returns null. The title and text
     * arguments are not read.
     */
    fun hideDialog(title: String? = null, text: String? = null) {
        viewModelState.value =
            viewModelState.value.copy(errorCode = 0, message = "")
    }
}
