package android.fuelcloud.com.deliveryloadflow.models

import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.deliveryloadflow.data.DeliveryProductData
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.pumpslist.model.ProductListViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.RelayEntity

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * selectRelay is read once from UserRepository when the model is built, so the relay must already
 * be stored there when this screen opens. A product is then delivered as the pumps list's product
 * list fuels it: connect, log in to its tank, pick the target, activate and pump.
 */
class DeliveryProductModel : ProductListViewModel() {

    val modelData = mutableStateOf(
        DeliveryProductData(
            errorCode = 0,
            relayEntity = UserRepository.mCurrentRelayLogin,
        )
    )

    fun refreshRegister() {
        // isRefresh goes true here, and both result branches set it back to false.
        modelData.value = modelData.value.copy(errorCode = 0, message = null, isRefresh = true)
        getListRegister()
    }

    fun getListRegister() {
        viewModelScope.launch(Dispatchers.IO) {
            // The selected truck is read again on every request
            val truckId = AppSettings.settingData?.shift?.mSelectTruck?.id ?: ""
            apiService.getDeliveryPump(truckId).apply {
                when (this.status) {
                    StatusApi.SUCCESS -> {
                        // A null body or missing listTank gives an empty list, which replaces the
                        // old one.
                        modelData.value = modelData.value.copy(
                            errorCode = 0,
                            message = null,
                            listData = (this.data as TankListResponse?)?.listTank
                                ?: arrayListOf(),
                            isRefresh = false
                        )
                    }

                    else -> {
                        // On failure, listRegister keeps its last contents and only the error
                        // fields change.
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

    fun hideDialog(title: String? = null, message: String? = null) {
        modelData.value = modelData.value.copy(errorCode = 0, message = null)
    }

    fun onSelectProduct(relayEntity: RelayEntity) {
        onRelaySelect(relayEntity, FuelCloudApp.instance)
    }
}
