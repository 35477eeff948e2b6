/*
 * Loads the site's tanks as soon as the view model is created and keeps them in a Compose state
 * that the screen reads. It also records the tank the user picks and moves to the offload register
 * screen. Loading goes through the base class's exec, which shows a progress bar and passes a
 * location to the repository call along with the scanned BLE devices. The callback then writes the
 * result into the state on the main thread.
 */
package android.fuelcloud.com.features.offload.compartment.viewmodel

import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.data.repository.OffloadRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.features.offload.compartment.model.OffloadCompartmentModel
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.fcdevices.FCDeviceScan
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Offload compartment view model
 *
 * @property offloadRepository source of the site's tanks
 */
class OffloadCompartmentViewModel(
  val offloadRepository: OffloadRepository
): BaseViewModel() {

  val viewModelState: MutableState<OffloadCompartmentModel> = mutableStateOf(value = OffloadCompartmentModel())

  init {
    // This runs once per instance, so the load starts before the screen first reads the state.
    getListCompartmentSelect()
  }

  /**
   * Stores the selected tank and navigates to the offload register screen.
   *
   */
  fun onRegister(tankEntity: TankEntity) {
    viewModelScope.launch {
      // The pick is stored in UserRepository's shared mProductSelect before navigating, so it is
      // already set when the route changes.
      UserRepository.mProductSelect = tankEntity
      appState?.navigateToScreen(ScreenSections.OffloadRegister.route)
    }
  }

  /**
   * Loads the site's tanks for the current location and publishes them as the compartment list.
   *
   */
  fun getListCompartmentSelect() {
    exec(
      showLoading = LoadingType.ProgressBar,
      func = { location ->
        offloadRepository.getTanksSite(location, FCDeviceScan.listBluetoothBLE)
      },
      callback = {
        viewModelScope.launch(context = Dispatchers.Main) {
          // The positional copy argument replaces the model's first field. Null data becomes an
          // empty list, so a failed or empty load clears the list instead of leaving the earlier
          // tanks.
          @Suppress("UNCHECKED_CAST")
          this@OffloadCompartmentViewModel.viewModelState.value = this@OffloadCompartmentViewModel.viewModelState.value.copy(
             (it.data as List<TankEntity>?) ?: emptyList()
          )
        }
      },
      isCheckLocation = true
    )
  }
}
