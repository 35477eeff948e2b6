/*
 * Builds the question flow from the logged-in driver and the current pump target, then exposes it
 * as a UI state derived from one mutable state. Next clicks validate the odometer, then either
 * advance the position or leave for the Activate screen. Back clicks hand control to the main view
 * model. Both navigation paths hide the keyboard and wait briefly before moving on. Clicks and
 * input changes also refresh the pump service's inactivity timer.
 */
package android.fuelcloud.com.anonymusflow.addquestions.model

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.addquestions.data.AdditionUIState
import android.fuelcloud.com.anonymusflow.addquestions.data.AdditionViewModelState
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.FieldEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.utils.DebugLog

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AdditionViewModel : BaseViewModel() {
    val viewModelState: MutableStateFlow<AdditionViewModelState>
    val uiState: StateFlow<AdditionUIState>
    var keyboard: SoftwareKeyboardController? = null

    init {
        // The odometer alert shows until the odometerDriver setting is true, which hideDialog
        // sets.
        val showsAlertOdo = !AppSettings.instance.odometerDriver
        val driver = UserRepository.driverTankLogin
        // The target type decides which additions the driver returns; with no driver, the list is
        // empty and the first state is the review screen.
        val listFields: List<FieldEntity> = driver?.hasAdditions(UserRepository.mCurrentTargetPump is VehicleEntity) ?: mutableListOf()
        val targetData = UserRepository.mCurrentTargetPump
        viewModelState = MutableStateFlow(AdditionViewModelState(0, showsAlertOdo, 0, targetData, listFields))
        // Eager sharing with the current value as the seed means uiState holds a value before any
        // collector subscribes.
        uiState = viewModelState.map { it.toUiState() }.stateIn(viewModelScope, SharingStarted.Eagerly, viewModelState.value.toUiState())
    }

    /**
     * Each keystroke restarts the inactivity timer and clears any shown odometer error.
     */
    val inputValueChange = { _: String, _: Boolean ->
        FuelCloudApp.instance.pumpService?.updateInActivateTime()
        if (viewModelState.value.errorMessages != 0) viewModelState.update { it.copy(errorMessages = 0) }
    }

    fun onBtnClick(isNext: Boolean) {
        if (isNext) {
            // A true result from odometerValidation stores an error resource and leaves the
            // position unchanged.
            val isOk: Boolean = viewModelState.value.toUiState().odometerValidation()
            when {
                isOk -> {
                    viewModelState.update { it.copy(errorMessages = R.string.odo_input_wrong) }
                }

                viewModelState.value.checkShowReview() -> {
                    updateStep(viewModelState.value.position + 1)
                }

                else -> {
                    gotoActivateScreen()
                }
            }
        } else {
            // Any click other than next goes straight to the Activate screen without validation.
            gotoActivateScreen()
        }
        FuelCloudApp.instance.pumpService?.updateInActivateTime()
    }

    /**
     * The 200 ms delay lets the keyboard hide before navigation.
     */
    fun gotoActivateScreen() {
        viewModelScope.launch {
            keyboard?.hide()
            delay(200)
            appState?.navigateToScreen(ScreenSections.Activate.route)
        }
    }

    /**
     * A field not in the list gives index -1, which is outside the list.
     */
    val editAnswer = { field: FieldEntity ->
        updateStep(viewModelState.value.getIndexOfField(field))
    }

    fun updateStep(newPosition: Int) {
        viewModelState.update { it.copy(position = newPosition) }
    }

    /**
     * After hiding the keyboard and waiting 100 ms, back is passed to the main view model with
     * this screen's route.
     */
    override fun onClickBack() {
        viewModelScope.launch {
            keyboard?.hide()
            delay(100)
            appState?.mainViewModel?.checkAutoSelectVehicle(ScreenSections.Additional.route)
        }
    }

    /**
     * Only code "416" marks the odometer setting as done and hides the alert; other codes leave
     * state unchanged.
     */
    fun hideDialog(errorCode: String) {
        if (errorCode == "416") {
            AppSettings.instance.odometerDriver = true
            viewModelState.update { it.copy(showsAlertOdometer = false) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        DebugLog.e("onCleared")
    }
}
