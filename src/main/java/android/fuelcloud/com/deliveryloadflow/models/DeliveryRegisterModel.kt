/*
 * Fetches the registers listed for the shift's selected truck and lets the driver pick one or
 * switch to the manual pumps list. A fetch starts as soon as the model is built, and every result
 * lands in one Compose state object that the screen observes. Refresh and dialog dismissal replace
 * that state with edited copies.
 */
package android.fuelcloud.com.deliveryloadflow.models

import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.deliveryloadflow.data.DeliveryRegisterData
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.RelayEntity

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeliveryRegisterModel : BaseViewModel() {

    /**
     * errorCode starts at 1 and stays there until the first response replaces it.
     */
    val modelData = mutableStateOf(
        DeliveryRegisterData(
            errorCode = 1,
            truckMobileEntity = AppSettings.settingData?.shift?.mSelectTruck
        )
    )

    init {
        getListRegister()
    }

    /** Manual: the driver picks the register from the pumps list, as Get Fuel opens it. */
    fun onStartManualDelivery() {
        appState?.navigateToScreen(ScreenSections.PumpsList.route)
    }

    fun onSelectRelay(relayEntity: RelayEntity) {
        // This must be set before navigating, because DeliveryProductModel reads it only once,
        // when it is built.
        UserRepository.mCurrentRelayLogin = relayEntity
        // Every register goes to DeliveryProduct; one without LCR products is listed there as its
        // own product.
        appState?.navigateToScreen(ScreenSections.DeliveryProduct.route)
    }

    private fun getListRegister() {
        viewModelScope.launch(Dispatchers.IO) {
            // The selected truck is read again on every request
            val truckId = AppSettings.settingData?.shift?.mSelectTruck?.id ?: ""
            apiService.getDeliveryPump(truckId).apply {
                when (this.status) {
                    StatusApi.SUCCESS -> {
                        // If a successful response has no body, the list is set to empty rather
                        // than keeping earlier rows.
                        modelData.value = modelData.value.copy(
                            errorCode = 0,
                            message = null,
                            listData = (this.data as TankListResponse?)?.listTank
                                ?: arrayListOf(),
                            isRefresh = false
                        )
                    }

                    else -> {
                        // A failure keeps the previous list. An error without a code is stored as
                        // 0.
                        modelData.value = modelData.value.copy(
                            errorCode = this.error?.code ?: 0,
                            message = this.error?.msg,
                            isRefresh = false,
                        )
                    }
                }
            }
        }
    }

    fun refreshRegister() {
        // isRefresh stays true until either branch of the fetch sets it back to false.
        modelData.value = modelData.value.copy(errorCode = 0, message = null, isRefresh = true)
        getListRegister()
    }

    fun hideDialog(title: String? = null, message: String? = null) {
        modelData.value = modelData.value.copy(errorCode = 0, message = null)
    }
}
