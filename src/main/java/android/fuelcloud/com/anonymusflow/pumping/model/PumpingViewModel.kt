/*
 * Runs the pumping screen for the active pump. getVolumeValue is the polling entry: it reads the
 * pump from pumpService, stores its error code in viewModelState and, when
 * PumpingData.checkMoveScreen allows it, calls checkMoveScreen here to navigate and submit the
 * transaction. Every change replaces the PumpingData held in viewModelState with a copy, so
 * Compose observers see a new value. Ending a pump goes from pressEndProduct or the right modal
 * button to endPumpDevice. After a reconnect, resumeSuccess retries a pending end_pump command.
 */
package android.fuelcloud.com.anonymusflow.pumping.model

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.pumping.data.PumpingData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.getLimitsData
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.utils.DebugLog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class PumpingViewModel : BaseViewModel() {
    /**
     * Built once when the view model is created. Later changes in UserRepository, AppSettings or
     * pumpService show up only where code copies them in. noflowTimeout falls back to 0L if the
     * relay login, its tank or its device is null.
     */
    val viewModelState: MutableState<PumpingData> = mutableStateOf(
        PumpingData(
            driverTankLogin = UserRepository.driverTankLogin,
            mCurrentRelayLogin = UserRepository.mCurrentRelayLogin,
            pumpItem = FuelCloudApp.instance.pumpService?.getPumpActivate(),
            autoReturn = AppSettings.autoReturn,
            onePumpModeID = AppSettings.onePumpModeID,
            appDatabase = appDatabase,
            transactionHitLimits = UserRepository.isTransactionHitLimits(),
            limitsData = getLimitsData(
                UserRepository.driverTankLogin,
                UserRepository.mCurrentRelayLogin,
                UserRepository.mCurrentRelayLogin?.tankEntity?.getInventoryUnit,
            ),
            noflowTimeout = UserRepository.mCurrentRelayLogin?.tankEntity?.device?.noflowTimeout ?: 0L
        )
    )

    /**
     * Set to false only after SD-card code 203 is handled. Nothing here sets it back to true.
     */
    var showPumpingView: Boolean = true
    /**
     * Chooses between the offload routes and the normal routes in checkMoveScreen.
     */
    var isOffload: Boolean = false
    fun getVolumeValue() {
        val mCurrentPump = FuelCloudApp.instance.pumpService?.getPumpActivate()
        if (mCurrentPump != null) {
            // The error code comes from PumpingData for this pump and drives every branch below.
            val iStatus = viewModelState.value.getErrorCodeFuel(mCurrentPump)
            // With multiple pumps allowed and auto-return due, this clears isReset and opens the
            // pumps list, popping Pumping. The method does not return, so the state update and
            // checks below still run.
            if (viewModelState.value.canMultiple() && viewModelState.value.getAutoReturnPumpList(
                    mCurrentPump
                )
            ) {
                viewModelState.value = viewModelState.value.copy(
                    isReset = false
                )
                appState?.navigateToScreen(
                    ScreenSections.PumpsList.getRoute(),
                    clearPopUp = ScreenSections.Pumping.getRoute()
                )
            } else {
                DebugLog.e("getErrorCodeFuel:$iStatus")
                if (iStatus == 9 || iStatus == 33) {
                    mCurrentPump.pumpActivateEntity.errorCodeShow = iStatus
                }
            }
            // Runs after both branches, so for codes 9 and 33 errorCodeShow is set whether or not
            // auto-return fired.
            DebugLog.e("getErrorCodeFuel:$iStatus")
            if (iStatus == 9 || iStatus == 33) {
                mCurrentPump.pumpActivateEntity.errorCodeShow = iStatus
            }

            // currentVolume is carried over unchanged. currentTimeMillis stamps each poll.
            viewModelState.value = viewModelState.value.copy(
                pumpItem = mCurrentPump,
                errorCodeFuel = iStatus,
                currentVolume = viewModelState.value.currentVolume,
                currentTimeMillis = System.currentTimeMillis()
            )
            // See if the SD card is unavailable and exit the current PUMP session automatically.
            if (iStatus == 203) {
                // handleSdCardUnavailable works on an IO coroutine, so showPumpingView turns false
                // before its database writes finish.
                handleSdCardUnavailable(mCurrentPump)
                showPumpingView = false
            }
            // Tests the gate on the state just copied above, which already holds this poll's error
            // code.
            if (viewModelState.value.checkMoveScreen()) {
                // Reads the active pump again. If pumpService now returns none, the method returns
                // without navigating.
                val mCurrentPump =
                    FuelCloudApp.instance.pumpService?.getPumpActivate()
                        ?: return

                // The flag passed in is false when no relay login exists. A non-null result
                // becomes the code the pump shows.
                mCurrentPump.mCurrentTransaction?.transactionShowAlert(
                    UserRepository.mCurrentRelayLogin?.isCB2() ?: false
                )?.let {
                    mCurrentPump.pumpActivateEntity.errorCodeShow = it.toInt()
                }

                checkMoveScreen()
            }
        } else {
            DebugLog.e("No PumpActivate")
        }
    }

    fun handleSdCardUnavailable(mCurrentPump: PumpItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // The transaction id comes from the state's pumpItem, not from the parameter. If it is
            // null, the block stops here and the pump record is left untouched.
            val transactionID = viewModelState.value.pumpItem?.pumpActivateEntity?.transactionId?: return@launch
            // A missing transaction row is skipped, but the pump is still marked not pumping and
            // removed below.
            appDatabase.transactionDao().getByTranID(transactionID)?.apply {
                setTranFinish(true)
                setCloseReason(14)
                appDatabase.transactionDao().update(this)
            }
            
            val pumpActivateEntity = mCurrentPump.pumpActivateEntity
            pumpActivateEntity.isPumping = false
            appDatabase.pumpActivateDao().update(pumpActivateEntity)
            // Removal happens after isPumping=false is saved, so the stored record reflects the
            // stop.
            FuelCloudApp.instance.pumpService?.removePumpActivate(pumpActivateEntity.relayID)
        }
    }

    /**
     * Launching on Dispatchers.Main dispatches the block, so the ignition check and
     * submitTransaction below can run before the navigation inside it.
     */
    fun checkMoveScreen() {
        // checking Move to Summary Screen
        viewModelScope.launch(Dispatchers.Main) {
            FuelCloudApp.instance.pumpService?.updateInActivateTime()
            // Clearing errorCodeFuel and mCurrentCommand keeps resumeSuccess from retrying
            // end_pump once the screen has moved on.
            viewModelState.value = viewModelState.value.copy(
                errorCodeFuel = 0,
                mCurrentCommand = "",
                isReset = false
            )
            // isEndProduct leads to Summary or OffloadSummary. Otherwise it leads to SelectTarget
            // or OffloadCompartment. The second argument pops the matching pumping route.
            if (viewModelState.value.isEndProduct) {
                appState?.navigateToScreen(
                    if (isOffload) ScreenSections.OffloadSummary.getRoute() else ScreenSections.Summary.getRoute(),
                    if (isOffload) ScreenSections.OffloadPumping.getRoute() else ScreenSections.Pumping.getRoute()
                )
            } else {
                if (isOffload) {
                    appState?.navigateToScreen(
                        ScreenSections.OffloadCompartment.getRoute(),
                        ScreenSections.OffloadPumping.getRoute()
                    )
                } else {
                    appState?.navigateToScreen(
                        ScreenSections.SelectTarget.getRoute(),
                        ScreenSections.Pumping.getRoute()
                    )
                }
            }
            // Closes the END_PUMP trace that endPumpDevice starts.
            FireBaseTraceEvent.stopTrace(FireBaseEvent.END_PUMP)
        }
        FuelCloudApp.instance.pumpService?.getPumpActivate()?.let {
            // Stops the ignition and overheating connection only when the transaction's close
            // reason rules out reconnecting.
            if (it.mCurrentTransaction?.noReconnectByCloseReason() == true) {
                UserRepository.stopConnectIgnitionAndOverheating()
            }
        }

        appState?.mainViewModel?.submitTransaction()
    }

    /**
     * true ends the pump at once with code 1. false sets code 15, whose right modal button later
     * ends the pump with isEndProduct=false.
     */
    fun pressEndProduct(isEndProduct: Boolean, mContext: Context) {
        DebugLog.e("pressEndProduct:$isEndProduct")
        if (isEndProduct) {
            viewModelState.value = viewModelState.value.copy(
                errorCodeFuel = 1,
                isEndProduct = true,
                mCurrentCommand = "end_pump"
            )
            endPumpDevice(mContext)
        } else {
            viewModelState.value = viewModelState.value.copy(
                errorCodeFuel = 15,
            )
        }
    }

    /**
     * Does nothing but log when there is no relay id. The callback handles only FAILED, so a
     * successful end leads to no action here.
     */
    fun endPumpDevice(context: Context) {
        UserRepository.mCurrentRelayLogin?.relayId?.let { relayId ->
            FireBaseTraceEvent.startTrace(FireBaseEvent.END_PUMP)
            DebugLog.e("endPumpDevice:$relayId")
            FuelCloudApp.instance.pumpService?.endPumpDevice(relayId,
                object : IResponseCommand<TransactionEntity> {
                    override fun response(
                        error: ResponseError,
                        entity: TransactionEntity?,
                        integer: Int?
                    ) {
                        if (error == ResponseError.FAILED) {
                            // check connected
                            if (FuelCloudApp.instance.pumpService?.checkAlive(relayId) == true) {
                                viewModelScope.launch(Dispatchers.Main) {
                                    viewModelState.value = viewModelState.value.copy(
                                        errorCodeFuel = 0,
                                    )
                                }
                            } else {
                                appState?.mainViewModel?.checkReconnect(context)
                            }
                        }
                    }
                })
        } ?: DebugLog.e("endPumpDevice Null Current:${UserRepository.relayIDActivate}")


    }

    /**
     * Maps the left button of each coded modal to an action. Codes not listed are ignored.
     */
    override fun handleLeftButtonModal(code: String) {
        when (code) {
            "8" -> {
                // Marks that the no-flow prompt has been shown on the pump entity, then closes the
                // modal.
                FuelCloudApp.instance.pumpService?.getPumpActivate()?.pumpActivateEntity?.showNoFlow = true
                viewModelState.value = viewModelState.value.copy(errorCodeFuel = 0)
            }

            "15" -> {
                viewModelState.value = viewModelState.value.copy(errorCodeFuel = 0)
            }

            "9", "33" -> {
                // Moves on only when checkPumpDone holds. Otherwise errorCodeFuel keeps its value.
                if (viewModelState.value.checkPumpDone()) {
                    checkMoveScreen()
                }
            }

            "203" -> {
                viewModelScope.launch(Dispatchers.Main) {
                    FuelCloudApp.instance.pumpService?.updateInActivateTime()
                    // An empty or missing transaction list drops the pump resume and returns to
                    // the pumps list. Any recorded transaction goes to Summary. submitTransaction
                    // runs in every case.
                    FuelCloudApp.instance.pumpService?.getPumpActivate()?.pumpActivateEntity?.listTransaction?.let { listTransaction ->
                        if (listTransaction.isEmpty()) {
                            FuelCloudApp.instance.pumpService?.removePumpResume(UserRepository.relayIDActivate)
                            appState?.navigateToScreen(
                                ScreenSections.PumpsList.getRoute(),
                                ScreenSections.Pumping.getRoute()
                            )
                        } else {
                            appState?.navigateToScreen(
                                ScreenSections.Summary.getRoute(),
                                ScreenSections.Pumping.getRoute()
                            )
                        }
                    } ?: run {
                        FuelCloudApp.instance.pumpService?.removePumpResume(UserRepository.relayIDActivate)
                        appState?.navigateToScreen(
                            ScreenSections.PumpsList.getRoute(),
                            ScreenSections.Pumping.getRoute()
                        )
                    }
                    appState?.mainViewModel?.submitTransaction()
                }
            }

            "34" -> {
                FuelCloudApp.instance.pumpService?.getPumpActivate()?.pumpActivateEntity?.showInactivate = true
                viewModelState.value = viewModelState.value.copy(errorCodeFuel = 0)
            }
        }
    }

    /**
     * Only code 15 has a right-button action: it ends the pump without marking the end of product.
     */
    override fun handleRightButtonModal(code: String) {
        when (code) {
            "15" -> {
                viewModelState.value = viewModelState.value.copy(
                    errorCodeFuel = 1,
                    isEndProduct = false,
                    mCurrentCommand = "end_pump"
                )
                FuelCloudApp.instance.currentContext?.let {
                    endPumpDevice(it)
                }
            }
        }
    }

    override fun resumeSuccess() {
        super.resumeSuccess()
        // When errorCodeFuel is non-zero, the pending end_pump is retried after 1000 ms. Any other
        // command is cleared and the screen is reset.
        if (viewModelState.value.errorCodeFuel != 0) {
            // The state is read after the delay, so a checkMoveScreen in the meantime clears
            // mCurrentCommand and stops the retry. Example: pressEndProduct(true) sets code 1 and
            // end_pump. The relay dies, a reconnect succeeds, and 1000 ms later endPumpDevice is
            // sent again.
            viewModelScope.launch {
                delay(1000)
                launch(Dispatchers.Main) {
                    if (viewModelState.value.mCurrentCommand == "end_pump") {
                        FuelCloudApp.instance.currentContext?.let {
                            endPumpDevice(it)
                        }
                    } else {
                        viewModelState.value = viewModelState.value.copy(
                            errorCodeFuel = 0,
                            statusMessage = "",
                            mCurrentCommand = "",
                            isReset = true
                        )
                    }
                }
            }
        }
    }
}
