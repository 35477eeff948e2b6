/*
 * Holds the offload register screen's state: it is seeded with the selected truck's name from
 * settings, then filled with tanks fetched from the repository. The UI reads viewModelState,
 * flattens it into relays through getListRegister and asks showEmptyData whether to show the empty
 * view. Choosing a relay stores it in UserRepository before navigating, so the tank-selection
 * screen can read that relay once it opens.
 */
package android.fuelcloud.com.features.offload.register.viewmodel

import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.data.repository.OffloadRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.features.offload.register.model.OffloadRegisterModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.LoadingType

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OffloadRegisterViewModel(
    private val handle: SavedStateHandle,
    private val offloadRepository: OffloadRepository
) : BaseViewModel() {

    val viewModelState: MutableState<OffloadRegisterModel> = mutableStateOf(OffloadRegisterModel())

    init {
        // Uses an empty name when there is no shift or selected truck.
        viewModelState.value = OffloadRegisterModel(AppSettings.settingData?.shift?.mSelectTruck?.name ?: "")
        getPumpsOffload()
    }

    fun onSelectRegister(relay: RelayEntity) {
        UserRepository.mCurrentRelayLogin = relay
        appState?.navigateToScreen(ScreenSections.OffloadSelectTank.route)
    }

    fun getPumpsOffload() {
        exec(
            LoadingType.ProgressBar,
            {
                offloadRepository.getPumpsOffload()
            },
            {
                // Writes the state on the main dispatcher; a null response or tank list stores an
                // empty list.
                viewModelScope.launch(Dispatchers.Main) {
                    viewModelState.value = viewModelState.value.copy(
                        listRegister = (it.data as TankListResponse?)?.listTank ?: emptyList()
                    )
                }
            }
        )
    }

    fun getListRegister(): List<RelayEntity> {
        val list = arrayListOf<RelayEntity>()
        viewModelState.value.listRegister?.let { listRegister ->
            if (listRegister.isNotEmpty()) {
                // Each relay gets a link back to its owning tank, and relays keep the order of
                // their tanks.
                listRegister.forEach { tank ->
                    tank.listRelay?.forEach { relay ->
                        relay.tankEntity = tank
                        list.add(relay)
                    }
                }
                // LCR relays sharing a location are merged into a single entry placed at the top
                val listFilter = list.filter { it.isLCR }
                // For example, LCR relays A, B and C that share a location are all removed, A gets
                // listProductLCR [A, B, C] and A is inserted at index 0. A group with one relay
                // stays where it is, and each later group ends up above the earlier ones.
                val groupedItems = listFilter.groupBy { it.nameLocationID }
                if (groupedItems.isNotEmpty()) {
                    groupedItems.forEach { (_, items) ->
                        if (items.size > 1) {
                            list.removeAll(items.toSet())
                            items.first().listProductLCR = ArrayList(items)
                            list.add(0, items.first())
                        }
                    }
                }
            }
        }
        return list
    }

    fun showEmptyData(): Boolean {
        //empty data
        viewModelState.value.listRegister?.let {
            // A null list falls through to false.
            if (it.isEmpty()) return true
        }
        return false
    }

}
