/*
 * Loads tanks for a bulk delivery, from the repository when the network is up and from locally
 * saved tanks when it is not, and routes a tank pick either to the base selection or to an offline
 * transaction-limit check. getTankList runs at construction and again on every refresh or network
 * change, and its response handler chooses between updateList and getTanksOffline. Searches go
 * through the repository, and a single hit auto-selects that tank. Error 412 falls back to the
 * offline cache or a local search, while codes 24 and 111 carry the outcome of checkTranLimit.
 */
package android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.viewmodel

import android.content.Context
import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.data.repository.BulkDeliveryRepository
import android.fuelcloud.com.features.base.viewmodel.BaseSelectTankViewModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.BulkDeliveryRequest
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.getCountTransactionLimit
import android.fuelcloud.com.utils.playSoundVibration
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.fcdevices.FCDeviceScan
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BulkDeliverySelectTankViewModel(
    val bulkDeliveryRepository: BulkDeliveryRepository
) : BaseSelectTankViewModel() {
    /**
     * Written by checkTranLimit and read by showErrorCode when the code 24 dialog is built, so
     * both hold the values of the last tank checked.
     */
    var countTransaction = 0
    var offlineTransactionLimit = 3

    init {
        getTankList()
    }

    override fun networkChange(isAvailable: Boolean) {
        super.networkChange(isAvailable)
        // refreshTanks ignores its flag here, so any network change reloads the whole list through
        // getTankList.
        refreshTanks(NetworkHelper.netAvailable)
    }

    override fun onSelectTank(tankEntity: TankEntity, isScan: Boolean) {
        if (NetworkHelper.netAvailable)
            super.onSelectTank(tankEntity, isScan)
        else {
            // Offline search placeholders trigger a search instead of a selection
            if (tankEntity.id == "show_search_text" || tankEntity.id == "show_search_button") {
                DebugLog.e("onSelectTank:" + tankEntity.name)
                // A placeholder with a null name searches for an empty string.
                onSearchTank(tankEntity.name ?: "", false)
            } else checkTranLimit(tankEntity)
        }
    }

    override fun onSearchTank(searchValue: String, isScan: Boolean) {
        exec(LoadingType.ProgressBar,
            { location -> bulkDeliveryRepository.searchTank(searchValue, isScan, location) },
            { response ->
                viewModelScope.launch(Dispatchers.Main) {
                    val list =
                        updateTankSearch((response.data as TankListResponse?)?.listTank)
                    // Only a result of exactly one tank auto-selects; an empty or multi-tank
                    // result takes the list branch, e.g. 1 tank calls onTankAutoSelect, 2 tanks
                    // replace the list.
                    if (response.data != null && (response.data as TankListResponse?)?.listTank != null && (response.data as TankListResponse?)?.listTank?.size == 1
                    ) {
                        (response.data as TankListResponse?)?.listTank?.get(0)
                            ?.let { onTankAutoSelect(isScan, it) }
                        if (isScan) {
                            FuelCloudApp.instance?.playSoundVibration(true)
                        }
                    } else {
                        val state = viewModelState.value
                        // isEmpty can stay true but never becomes true here, so a search does not
                        // turn a filled state into the empty one.
                        viewModelState.value = state.copy(
                            listTank = list.toMutableList(),
                            showScan = false,
                            isEmpty = state.isEmpty && list.size <= 1,
                            mSearchValue = searchValue
                        )
                        if (isScan) {
                            FuelCloudApp.instance?.playSoundVibration(false)
                        }
                    }
                }
            },
            isCheckLocation = true
        )
    }

    override fun showErrorCode(context: Context): DialogModel? {
        // Code 24 is the within-limit outcome raised by checkTranLimit, so the dialog uses the
        // counts saved there.
        return if (errorCode.value == 24) {
            getCountTransactionLimit(
                context,
                countTransaction,
                offlineTransactionLimit
            )
        } else super.showErrorCode(context)
    }

    fun checkTranLimit(tank: TankEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null query result counts as zero stored transactions for this tank id.
            countTransaction = appDatabase.transactionDao().getTankTransaction(tank.id)?.size ?: 0
            offlineTransactionLimit =
                tank.offlineTransactionLimit ?: 3
            // Example: with a limit of 3, three stored transactions raise 111 and leave the tank
            // unselected, while two keep it in tankEntitySelected and raise 24. A tank without its
            // own limit uses 3.
            if (countTransaction >= offlineTransactionLimit)
                showError(111, "")
            else {
                tankEntitySelected = tank
                showError(24, "")
            }
        }
    }

    fun getTanksOffline() {
        viewModelScope.launch(Dispatchers.IO) {
            // tanksOffline is shared on BulkDeliveryRequest and is loaded from AppSettings for the
            // logged-in user only while it is empty, so later calls reuse it.
            if (BulkDeliveryRequest.tanksOffline.isEmpty()) {
                viewModelScope.launch(Dispatchers.IO) {
                    val list = AppSettings.instance.getTankBulkDeliveryOffline(
                        AppSettings.userLogin?.user?.id ?: ""
                    ) ?: mutableListOf()
                    // The shared list is assigned and the screen updated on the main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        BulkDeliveryRequest.tanksOffline = list
                        updateDataOffline()
                    }
                }
            } else updateDataOffline()
        }
    }

    fun updateDataOffline() {
        val tanks = BulkDeliveryRequest.tanksOffline.toMutableList()
        // With no offline tanks, one placeholder row is shown instead of an empty list.
        if (tanks.isEmpty()) {
            tanks.add(TankEntity().apply {
                id = "show_empty_target_offline"
            })
        }
        viewModelScope.launch(Dispatchers.Main) {
            updateList(tanks, true)
        }
    }

    fun getTankList() {
        exec(LoadingType.ProgressBar,
            { location -> bulkDeliveryRepository.getTanksBulkDelivery(location, FCDeviceScan.listBluetoothBLE) },
            { response ->
                if (NetworkHelper.netAvailable)
                    updateList((response.data as TankListResponse?)?.listTank, true)
                else {
                    getTanksOffline()
                }
            },
            isCheckLocation = true
        )
    }

    override fun showError(code: Int, message: String?) {
        // Request failed: fall back to the locally stored tanks
        if (code == 412) {
            // Without an active search the offline cache is shown; with one, the same search is
            // repeated locally as a non-scan search.
            if (viewModelState.value.mSearchValue.isEmpty())
                getTanksOffline()
            else {
                DebugLog.e("onSearchLocal-showError")
                onSearchLocal(viewModelState.value.mSearchValue, false)
            }
        } else super.showError(code, message)
    }

    override fun handleLeftButtonModal(code: String) {
        super.handleLeftButtonModal(code)
        // For modal code 408 the list becomes one placeholder row that carries the search text as
        // its name, and scanning is hidden.
        if (code == "408") {
            val tankEntities = mutableListOf<TankEntity>()
            val tankEntity = TankEntity()
            tankEntity.name = viewModelState.value.mSearchValue
            tankEntity.id = "show_empty_search"
            tankEntities.add(tankEntity)
            viewModelState.value = viewModelState.value.copy(
                listTank = tankEntities,
                showScan = false
            )
        }
    }

    override fun refreshTanks(isForced: Boolean) {
        getTankList()
    }

    override fun onTankAutoSelect(isScan: Boolean, tank: TankEntity) {
        // Offline, an auto-selected tank goes through the limit check instead of moving on, and
        // the success sound plays at once, before that check finishes on the IO dispatcher.
        if (NetworkHelper.netAvailable) autoNextScreen(isScan, tank)
        else {
            checkTranLimit(tank)
            if (isScan) FuelCloudApp.instance?.playSoundVibration(true)
        }
    }
}
