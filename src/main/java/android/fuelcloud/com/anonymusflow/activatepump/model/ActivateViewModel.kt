/*
 * Drives the pump activation screen: it holds one Compose state object, seeded from the shared
 * UserRepository values, and every handler replaces it with a modified copy. A tap on activate
 * first checks that the pump service reports the relay alive, and otherwise asks the main view
 * model to reconnect. startPumpDevice marks a start as in flight, hands the preset to
 * StartPumpRepository, and in the callback either navigates to a pumping screen or stores error
 * codes for the dialog. hideDialog and resumeSuccess then read those codes to decide whether to
 * retry, reopen the preset, go offline or leave the screen.
 */
package android.fuelcloud.com.anonymusflow.activatepump.model

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.backToPumpList
import android.fuelcloud.com.alert.forceBackToPumpList
import android.fuelcloud.com.alert.isErrorCodeServer
import android.fuelcloud.com.anonymusflow.activatepump.data.ActivatePumpData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.StartPumpRepository
import android.fuelcloud.com.utils.checkTransactionLimitHit
import android.fuelcloud.com.utils.isServerNotResponse
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.interfaces.IResponseStartPump
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.getErrorCB
import android.fuelcloud.utils.getErrorStartPump
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivateViewModel : BaseViewModel(), KoinComponent {
    val startPumpRepository: StartPumpRepository by inject()

    /**
     * The seed values are read from UserRepository once, at construction. Afterwards only
     * hasNetwork is kept in step, through networkChange.
     */
    val viewModelState = mutableStateOf(
        ActivatePumpData(
            relayLogin = UserRepository.mCurrentRelayLogin,
            driver = UserRepository.driverTankLogin,
            targetPump = UserRepository.mCurrentTargetPump,
            hasNetwork = NetworkHelper.netAvailable
        )
    )

    /**
     * Closes the preset dialog and keeps the preset already stored. Like most handlers here, it
     * refreshes the pump service's inactivity timer.
     */
    val cancelPresetVolume: () -> Unit = {
        FuelCloudApp.instance.pumpService?.updateInActivateTime()
        viewModelState.value = viewModelState.value.copy(showPreset = false)
    }
    /**
     * The preset is stored even when overLimit returns a code. That code then makes errorCode
     * nonzero, so pressActivatePump refuses to start until the error dialog is dismissed.
     */
    val applyPresetVolume: (Int, String) -> Unit = { value: Int, str: String ->
        FuelCloudApp.instance.pumpService?.updateInActivateTime()
        val limitCode = viewModelState.value.overLimit(value, str)
        if (limitCode != null) {
            viewModelState.value = viewModelState.value.copy(
                showPreset = false,
                presetValue = str,
                presetType = value, errorCode = limitCode
            )
        } else {
            viewModelState.value =
                viewModelState.value.copy(showPreset = false, presetValue = str, presetType = value)
        }
    }

    override fun networkChange(available: Boolean) {
        super.networkChange(available)
        // Writes only on a real change, so a repeated notice does not replace the state.
        if (viewModelState.value.hasNetwork != available) {
            viewModelState.value = viewModelState.value.copy(hasNetwork = available)
        }
    }

    override fun onClickBack() {
        // Back is ignored while the preset dialog is open. Otherwise the driver's field answers
        // are reset before the main view model picks the next screen.
        if (viewModelState.value.showPreset) {
            return
        }
        UserRepository.driverTankLogin?.fields?.forEach { it.answer = null }

        appState?.mainViewModel?.checkAutoSelectVehicle(ScreenSections.Activate.route)
    }

    override fun onClickButtonRight() {
        if (!viewModelState.value.showPreset) {
            appState?.navigateToScreen("Menu")
        }
    }

    fun pressShowPresetAlert() {
        viewModelState.value = viewModelState.value.copy(showPreset = true)
        FuelCloudApp.instance.pumpService?.updateInActivateTime()
    }

    fun pressActivatePump(mContext: Context) {
        // A nonzero errorCode also covers the value 1 set by startPumpDevice, so a second tap
        // during a start in flight is dropped.
        if (viewModelState.value.errorCode != 0 || viewModelState.value.showPreset) {
            DebugLog.e("Code:${viewModelState.value.errorCode} || showPreset:${viewModelState.value.showPreset}")
            return
        }

        FuelCloudApp.instance.pumpService?.updateInActivateTime()
        val currentPump = UserRepository.mCurrentRelayLogin ?: return

        // A missing pump service gives null, which is not true, so that case goes to reconnect
        // rather than a start.
        if (FuelCloudApp.instance.pumpService?.checkAlive(currentPump.relayId) == true) {
            startPumpDevice()
        } else {
            appState?.mainViewModel?.checkReconnect(mContext)
        }
    }

    /**
     * start PumpDevice
     */
    fun startPumpDevice() {
        // errorCode 1 marks a start in flight. The guard in pressActivatePump and the retry in
        // resumeSuccess both rely on it, and the callback clears it or replaces it with a real
        // code.
        viewModelState.value = viewModelState.value.copy(
            errorCode = 1,
            serverErrorMsg = "",
            deviceErrorCode = 0,
            showLoading = true
        )

        DebugLog.e("start - PumpDevice")
        val appData = viewModelState.value
        // An empty presetValue is sent as a null volumeLimit, meaning no limit is passed.
        startPumpRepository.startPumpDevice(
            presetValue = appData.presetAmount,
            presetUnit = appData.getUnitName(true),
            volumeLimit = appData.presetValue.ifEmpty { null },
            checkKFactor = true,
            viewModelScope = viewModelScope,
            callbacks = object : IResponseStartPump {
                override fun response(
                    err: ResponseError,
                    response: String?,
                    idActivate: Int?,
                    errorMessage: String?
                ) {
                    FireBaseTraceEvent.stopTrace(FireBaseEvent.START_PUMP)

                    if (err == ResponseError.SUCCESS) {
                        // The two child coroutines run independently. The IO one recomputes the
                        // transaction limit hits, while the Main one clears the error and
                        // navigates, with no order between them. updatePumActivate below runs
                        // before either of them.
                        viewModelScope.async {
                            launch(Dispatchers.IO) {
                                UserRepository.setTransactionHitLimits(checkTransactionLimitHit(UserRepository.mCurrentRelayLogin, appDatabase))
                            }
                            launch(Dispatchers.Main) {
                                FuelCloudApp.instance.pumpService?.updateInActivatePumpingTime()

                                viewModelState.value = viewModelState.value.copy(
                                    errorCode = 0,
                                    serverErrorMsg = ""
                                )

                                // Verifone relays go to the network pumping screen; all others go
                                // to the plain pumping screen.
                                val route = if (UserRepository.mCurrentRelayLogin?.isVeriFone == true) {
                                    ScreenSections.PumpingNetwork.route
                                } else {
                                    ScreenSections.Pumping.route // start pumping
                                }
                                appState?.navigateToScreen(route, UserRepository.screenUpPress)
                            }
                        }
                        appState?.mainViewModel?.updatePumActivate()
                    } else {
                        // The failure code comes from getErrorStartPump, given the activation id
                        // or 0, and is then passed through isServerNotResponse. Hiding the loader
                        // lets the error dialog built from errorCode show.
                        viewModelState.value = viewModelState.value.copy(
                            errorCode = getErrorStartPump(err, idActivate ?: 0).isServerNotResponse(),
                            serverErrorMsg = errorMessage ?: "",
                            showLoading = false,
                            deviceErrorCode = getErrorCB(err)
                        )
                        // Only these two exact message strings stop the ignition and overheating
                        // connection for the current relay.
                        if (errorMessage == "ignition" || errorMessage == "overheating") {
                            UserRepository.stopConnectIgnitionAndOverheating(UserRepository.mCurrentRelayLogin?.relayId)
                        }
                    }
                    // Runs on both success and failure, with the raw response.
                    appState?.mainViewModel?.updateTransactionStatus(err, response)
                }
            })
    }

    /**
     * Hides the error dialog and handles the follow-up for its code
     */
    fun hideDialog(type: String? = null, errorCode: String? = null, mContext: Context) {
        FuelCloudApp.instance.pumpService?.updateInActivateTime()
        // A type that backToPumpList accepts wins over every other branch.
        if (backToPumpList(type)) {
            checkBackToPumpList(mContext, type)
        } else {
            if (isErrorCodeServer(type)) {
                appState?.navigateToScreen("Menu")
                return
            }

            // The errorCode argument "30" is checked before any type branch. It clears the error
            // and triggers a reconnect instead of a start.
            if (errorCode == "30") {
                viewModelState.value = viewModelState.value.copy(errorCode = 0)
                appState?.mainViewModel?.checkReconnect(mContext)
            } else when {
                // For these types the preset dialog reopens with an empty value, so the driver
                // must enter a new preset.
                type == "117" || type == "813" -> {
                    viewModelState.value = viewModelState.value.copy(
                        showPreset = true,
                        presetValue = "",
                        errorCode = 0
                    )
                }

                // For this code the pump start is simply retried, on the main dispatcher.
                errorCode == "11015" -> {
                    viewModelScope.launch(Dispatchers.Main) {
                        startPumpDevice()
                    }
                }

                // Forces offline mode and clears the error, the same as the branch below.
                type == "407" -> {
                    NetworkHelper.getCurrentHelper()?.forceOfflineMode(true)
                    viewModelState.value = viewModelState.value.copy(errorCode = 0)
                }

                type == "102" || type == "3010" -> { // offline mode
                    NetworkHelper.getCurrentHelper()?.forceOfflineMode(true)
                    viewModelState.value = viewModelState.value.copy(errorCode = 0)
                }

                else -> viewModelState.value = viewModelState.value.copy(errorCode = 0)
            }
        }
    }

    override fun showErrorCode(context: Context): DialogModel? {
        // Builds the dialog from the current state. A zero errorCode presumably yields none.
        return viewModelState.value.showErrorCode(context)
    }

    override fun resumeSuccess() {
        super.resumeSuccess()
        DebugLog.e("Hide Loading:${viewModelState.value.errorCode}")
        // After a resume, a pending nonzero errorCode either restarts the pump, when
        // isActivatePump says so, or is discarded along with the server message.
        if (viewModelState.value.errorCode != 0) {
            if (viewModelState.value.isActivatePump()) {
                startPumpDevice()
            } else {
                viewModelState.value = viewModelState.value.copy(errorCode = 0, serverErrorMsg = "")
            }
        }
    }

    // Check Back to Pump List || Screen Summary
    fun checkBackToPumpList(mContext: Context, errorCode: String?) {
        // The error is cleared first, so the dialog closes before any navigation.
        viewModelState.value = viewModelState.value.copy(errorCode = 0)
        viewModelScope.launch {
            val isBackToPumpList =
                FuelCloudApp.instance.pumpService?.getPumpActivate()?.pumpActivateEntity?.listTransaction?.isEmpty()
            if (isBackToPumpList != true && !forceBackToPumpList(errorCode)) {
                // Show screen summary
                appState?.navigateToScreen(ScreenSections.Summary.route, UserRepository.screenUpPress)
                return@launch
            }

            // back to pump list
            launch(Dispatchers.IO) {
                // The stored activation for this relay is deleted on IO, in parallel with the
                // navigation below.
                appDatabase.pumpActivateDao().deleteByRelayID(UserRepository.relayIDActivate)
            }
            launch(Dispatchers.Main) {
                // The up-screen is the pump list when logged in, otherwise the authorize screen.
                val upScreen = if (AppSettings.isCheckLogeed()) {
                    ScreenSections.PumpsList.route
                } else {
                    ScreenSections.Authorize.route
                }
                appState?.navigateToScreen(ScreenSections.PumpsList.route, upScreen)
                // Shared activation data is cleared only after navigation has been requested.
                UserRepository.clearActivatePump(mContext)
            }
        }
    }
}
