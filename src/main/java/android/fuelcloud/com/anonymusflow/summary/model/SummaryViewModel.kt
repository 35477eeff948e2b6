/*
 * Backs the summary and receipt screen shown after a pump session, keeping one Compose state
 * snapshot (SummaryData) and a top-bar title seeded from the pump service's active pump entity and
 * from UserRepository. Each UI action replaces the state with a modified copy, so the screen
 * recomposes on every change. errorShow also picks the dialog, where 0 means none and 1 means the
 * loading overlay. Button handlers restart the pump (admin path through StartPumpRepository), send
 * a driver back to target selection after a limit check, or end the activation; pressDisconnected
 * first asks the pump whether the transaction still exists before deleting local records. Dialog
 * buttons return through hideDialog, whose left or right code strings decide whether to reset, end
 * the load or reconnect.
 */
package android.fuelcloud.com.anonymusflow.summary.model

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.summary.data.SummaryData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PrinterRepository
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BasePrintViewModel
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.printerutils.PrinterSelect
import android.fuelcloud.com.printerutils.PrinterUtils
import android.fuelcloud.com.utils.StartPumpRepository
import android.fuelcloud.com.utils.checkDriverHitLimits
import android.fuelcloud.com.utils.printDefault
import android.fuelcloud.com.utils.removeTransactionByID
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseStartPump
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.getErrorCB
import android.fuelcloud.utils.getErrorStartPump
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class SummaryViewModel : BasePrintViewModel() {
    /**
     * Injected lazily through Koin and used only by adminStartPump.
     */
    private val startPumpRepository by inject<StartPumpRepository>()

    val summaryState: MutableState<SummaryData>
    /**
     * Top-bar title resource, switched between receipt and summary as the user opens one
     * transaction and goes back; the setter is private so only this class picks the title.
     */
    var barUIState: BarUIState.Receipt
        private set

    init {
        val pump = FuelCloudApp.instance.pumpService
        // A session holding exactly one transaction opens on the receipt title; zero or several
        // transactions open on the summary title.
        barUIState =
            BarUIState.Receipt(if (pump?.getPumpActivate()?.pumpActivateEntity?.listTransaction?.size == 1) R.string.receipt else R.string.summary)
        // Built once at construction; with no pump service, errorShow falls back to 0 and
        // deviceStillAlive to true, so the screen opens with no dialog and treats the device as
        // reachable.
        summaryState = mutableStateOf(
            SummaryData(
                errorShow = pump?.getPumpActivate()?.pumpActivateEntity?.returnErrorCode() ?: 0,
                pumpActivateEntity = pump?.getPumpActivate()?.pumpActivateEntity,
                mCurrentRelayLogin = UserRepository.mCurrentRelayLogin,
                currentDriver = UserRepository.driverTankLogin,
                appDatabase = appDatabase,
                isLimitAlert = UserRepository.isTransactionHitLimits(),
                deviceStillAlive = pump?.checkAlive(UserRepository.relayIDActivate) ?: true
            )
        )
        // Clears needResume on the stored activation as soon as the summary is created.
        updateTime()
    }

    override fun showLoading(message: String?) {
        DebugLog.e("Show loading Summary")
        // On this screen errorShow 1 is the loading state; the message is emptied so no stale text
        // shows with the spinner.
        summaryState.value = this.summaryState.value.copy(errorShow = 1, localPrintMessage = "")
    }

    override fun hideLoading() {
        DebugLog.e("Hide loading Summary")
        summaryState.value = this.summaryState.value.copy(errorShow = 0, localPrintMessage = "")
    }

    /**
     * Leaves a single receipt: pushes back the pump inactivity timer, restores the summary title
     * and empties transactionID.
     */
    fun pressBackToSummary() {
        val pump = FuelCloudApp.instance.pumpService
        pump?.updateInActivateTime()
        barUIState = barUIState.copy(R.string.summary)
        // refreshTime set to the current time makes the new state differ from the old one even
        // when the other fields match.
        summaryState.value = summaryState.value.copy(
            refreshTime = System.currentTimeMillis(),
            transactionID = ""
        )
    }

    override fun onClickBack() {
        // Back only acts while a receipt detail is open; on the summary list nothing happens and
        // the base behaviour is not called.
        if (summaryState.value.showReceiptDetails()) {
            pressBackToSummary()
        }
    }

    /**
     * Counterpart of pressBackToSummary: a non-empty transactionID selects that receipt and the
     * title switches to receipt.
     */
    fun showDetailsTransaction(transactionID: String) {
        val pump = FuelCloudApp.instance.pumpService
        pump?.updateInActivateTime()
        barUIState = barUIState.copy(R.string.receipt)
        summaryState.value = summaryState.value.copy(
            refreshTime = System.currentTimeMillis(),
            transactionID = transactionID
        )
    }

    fun onHandleClick(event: String) {
        // Each known event string flips one boolean; any other string leaves the state unchanged.
        if (event == "SHOW_DETAIL") {
            this.summaryState.value = this.summaryState.value.copy(
                isShowDetail = !this.summaryState.value.isShowDetail
            )
        } else if (event == "SHOW_REGISTER") {
            this.summaryState.value = this.summaryState.value.copy(
                isShowRegister = !this.summaryState.value.isShowRegister
            )
        }
    }

    fun updateTime() {
        // Called from init with false, so opening the summary always clears the resume flag.
        updateShowResume(false)
    }

    override fun getBitmapReceipt(bitmap: Bitmap, context: Context) {
        // The automatic path needs autoPrint armed by setAutoPrint and printData not marked for
        // sharing; otherwise both flags are reset and the base class takes the bitmap.
        if (summaryState.value.autoPrint && !printData.value.shareReceipt) {
            printAuto(bitmap, context)
        } else {
            summaryState.value =
                summaryState.value.copy(autoPrint = false, isCreateBitmap = true)
            super.getBitmapReceipt(bitmap, context)
        }
    }

    fun printAuto(bitmap: Bitmap?, context: Context) {
        // autoPrint is cleared before printing starts, so one armed request yields one automatic
        // print.
        summaryState.value =
            summaryState.value.copy(autoPrint = false, isCreateBitmap = true)
        viewModelScope.launch {
            // This Bluetooth lookup decides the branch below, while the list stored in printData
            // comes from PrinterRepository.
            val brotherDevice = PrinterUtils.getBrotherPrinterBluetooth()
            printData.value =
                printData.value.copy(
                    epsonDevice = PrinterRepository.getEpsonDevice(),
                    listBrotherPrinter = ArrayList(PrinterRepository.getBrotherDevices()),
                    bitmapReceipt = bitmap,
                    showPrinterView = false
                )
            // With neither an Epson device nor a Brother device, the default print runs on the
            // main thread; a Brother device takes priority over Epson, so if both exist the
            // BROTHER_PRINTER path is chosen.
            if (PrinterRepository.getEpsonDevice() == null && brotherDevice.isEmpty()) {
                launch(Dispatchers.Main) {
                    printDefault(bitmap, context)
                }
            } else if (brotherDevice.isNotEmpty()) {
                hidePrinterSelect(PrinterSelect.BROTHER_PRINTER, context)
            } else if (PrinterRepository.getEpsonDevice() != null) {
                hidePrinterSelect(PrinterSelect.EPSON_PRINTER, context)
            }
        }
    }

    /**
     * Starts another fill: an admin restarts the pump at once, and a driver goes through the 203
     * block, the tank-transfer shortcut or the limit check.
     */
    fun pressFillAnOther(mContext: Context) {
        // reset time out
        val pump = FuelCloudApp.instance.pumpService
        pump?.updateInActivateTime()
        if (summaryState.value.isAdmin) {
            adminStartPump()
        } else {
            val model = FuelCloudApp.instance.pumpService
            // A pump flagged 203 blocks the new fill and shows dialog 305, whose right button asks
            // the main view model to reconnect.
            if (model?.getPumpActivate()?.pumpActivateEntity?.errorCodeShow == 203) {
                summaryState.value =
                    summaryState.value.copy(
                        errorShow = 305,
                        localPrintMessage = ""
                    )
                return
            }
            // The pump's shown code is reset here so a stale value does not affect the next fill.
            FuelCloudApp.instance.pumpService?.getPumpActivate()?.pumpActivateEntity?.errorCodeShow = 0
            summaryState.value =
                summaryState.value.copy(localPrintMessage = "", isCreateBitmap = true)
            viewModelScope.launch {
                summaryState.value =
                    summaryState.value.copy(errorShow = 0, localPrintMessage = "", isCreateBitmap = true)
                // A pending tank transfer goes straight to target selection without the limit
                // check.
                if (UserRepository.currentTanksTransfer?.isNotEmpty() == true) {
                    launch(Dispatchers.Main) {
                        appState?.navigateToScreen(
                            ScreenSections.SelectTarget.route,
                            ScreenSections.Summary.route
                        )
                    }
                } else {
                    // With no tank entity the inventory unit passed to the limit check is an empty
                    // string.
                    val compertment = UserRepository.mCurrentRelayLogin?.tankEntity?.getInventoryUnit ?: ""
                    checkDriverHitLimits(
                        mContext,
                        UserRepository.driverTankLogin,
                        UserRepository.mCurrentRelayLogin,
                        compertment,
                        object : IResponseCommand<String?> {
                            override fun response(error: ResponseError, message: String?, integer: Int?) {
                                // The callback may arrive off the main thread, so state and
                                // navigation changes are moved to Main inside the launching
                                // coroutine.
                                this@launch.launch(Dispatchers.Main) {
                                    when (error) {
                                        ResponseError.SUCCESS -> {
                                            appState?.navigateToScreen(
                                                ScreenSections.SelectTarget.route,
                                                ScreenSections.Summary.route
                                            )
                                        }
                                        // Driver limit reached: dialog 116 with the message from
                                        // the check.
                                        ResponseError.HITLIMITS -> {
                                            summaryState.value =
                                                summaryState.value.copy(
                                                    errorShow = 116,
                                                    localPrintMessage = message
                                                )
                                        }
                                        // Company limit reached: dialog 11002 with the message
                                        // from the check.
                                        ResponseError.COMPANY_HITLIMITS -> {
                                            summaryState.value =
                                                summaryState.value.copy(
                                                    errorShow = 11002,
                                                    localPrintMessage = message
                                                )
                                        }
                                        else -> {
                                            // Any other outcome, failures included, still
                                            // navigates, so only the two limit results stop the
                                            // fill.
                                            appState?.navigateToScreen(
                                                ScreenSections.SelectTarget.route,
                                                ScreenSections.Summary.route
                                            )
                                        }
                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Admins restart the pump; drivers are sent to offload compartment selection.
     */
    fun pressOffloadAnOther(mContext: Context) {
        // reset time out
        val pump = FuelCloudApp.instance.pumpService
        pump?.updateInActivateTime()
        if (summaryState.value.isAdmin) {
            adminStartPump()
        } else {
            viewModelScope.launch {
                // Navigation is requested before clearActivatePump in the same coroutine, so the
                // activation is cleared after the route change is issued.
                appState?.navigateToScreen(
                    ScreenSections.OffloadCompartment.route,
                    ScreenSections.OffloadSelectTank.route
                )
                UserRepository.clearActivatePump(mContext)
            }
        }
    }

    /**
     * Restarts the active pump without leaving the app's flow: refuses with dialog 305 when
     * blocked, otherwise shows loading and waits for StartPumpRepository's callback.
     */
    fun adminStartPump() {
        val pump =
            FuelCloudApp.instance.pumpService
        // Pump flagged with code 203 or no longer reachable: ask to reconnect
        if (pump?.getPumpActivate()?.pumpActivateEntity?.errorCodeShow == 203 || (pump?.checkAlive(
                UserRepository.relayIDActivate
            ) == false)
        ) {
            summaryState.value =
                summaryState.value.copy(
                    errorShow = 305,
                    localPrintMessage = ""
                )
            return
        }
        // The target pump is reset to null before the start request is sent.
        UserRepository.mCurrentTargetPump = null
        // Loading state stays until the callback replaces errorShow with 0 or an error code.
        summaryState.value =
            summaryState.value.copy(errorShow = 1, localPrintMessage = "")
        startPumpRepository.startPumpDevice(
            viewModelScope = viewModelScope,
            callbacks = object : IResponseStartPump {
                override fun response(error: ResponseError, status: String?, errorCode: Int?, message: String?) {
                    // The start-pump trace is stopped on every response, success or not.
                    FireBaseTraceEvent.stopTrace(FireBaseEvent.START_PUMP)
                    if (error == ResponseError.SUCCESS) {
                        viewModelScope.launch(Dispatchers.Main) {
                            summaryState.value =
                                summaryState.value.copy(errorShow = 0, localPrintMessage = "")
                            val route =
                                if (UserRepository.mCurrentRelayLogin?.isVeriFone == true) ScreenSections.PumpingNetwork.route else ScreenSections.Pumping.route
                            appState?.let {
                                it.navigateToScreen(route, ScreenSections.Summary.route)
                            }
                        }
                    } else {
                        viewModelScope.launch(Dispatchers.Main) {
                            // The error code falls back to 0 when the callback gives none, and the
                            // message to an empty string.
                            summaryState.value =
                                summaryState.value.copy(
                                    errorShow =
                                    getErrorStartPump(
                                        error,
                                        errorCode ?: 0
                                    ),
                                    localPrintMessage = message ?: "",
                                    errorCB = getErrorCB(error)
                                )
                        }
                    }
                    // Called directly rather than inside the Main launches above, so the
                    // transaction status is forwarded without waiting for the state update.
                    appState?.mainViewModel?.updateTransactionStatus(error, status)
                }
            })
    }

    /**
     * Asks the pump only when the network is up, the relay is neither demo nor LCR and the device
     * was alive at start; otherwise it ends without a transaction ID. Example: a demo pump goes
     * straight to disconnectedDevice(isOffLoad).
     */
    fun pressDisconnected(isOffLoad: Boolean) {
        if (NetworkHelper.netAvailable && UserRepository.mCurrentRelayLogin?.isDemoPump != true && UserRepository.mCurrentRelayLogin?.isLCR != true && summaryState.value.deviceStillAlive) {
            // Loading overlay stays while the pump is asked about the transaction.
            summaryState.value =
                summaryState.value.copy(errorShow = 1, localPrintMessage = null)
            checkTransactionExist(isOffLoad)
        } else {
            disconnectedDevice(isOffLoad)
        }
    }

    /**
     * Decides whether teardown should remove a local transaction record, based on the pump's
     * answer and the local database row.
     */
    fun checkTransactionExist(isOffLoad: Boolean) {
        val pump =
            FuelCloudApp.instance.pumpService
        val pumpActivateEntity = pump?.getPumpActivate()?.pumpActivateEntity
        val tranID = pumpActivateEntity?.transactionId
        val bizPump = FuelCloudApp.instance.pumpService
        // Any missing piece ends the session without a transaction ID, so no transaction row is
        // targeted.
        if (pump == null || pumpActivateEntity == null || tranID == null || bizPump == null){
            disconnectedDevice(isOffLoad)
            return
        }
        bizPump.transactionExist(UserRepository.relayIDActivate, tranID, object : ResponseSelect<Boolean?> {
                override fun onSuccess(response: Boolean?) {
                    if (response == true) {
                        // The pump still holds the transaction, so teardown removes it by ID.
                        disconnectedDevice(isOffLoad, tranID)
                    } else {
                        if (NetworkHelper.netAvailable) {
                            viewModelScope.launch(Dispatchers.IO) {
                                val transaction = appDatabase.transactionDao().getByTranID(tranID)
                                if (transaction?.tranFinish == true) {
                                    // Finished and uploaded: the pump is asked to remove it, and
                                    // teardown runs whatever the removal result is.
                                    if (transaction.sendToServer) {
                                        val pumpService = FuelCloudApp.instance.pumpService
                                        if (pumpService != null) {
                                            pumpService.removeTransaction(
                                                UserRepository.relayIDActivate, tranID, object : IResponseCommand<String> {
                                                    override fun response(
                                                        error: ResponseError, response: String?, integer: Int?
                                                    ) {
                                                        disconnectedDevice(isOffLoad, tranID)
                                                    }
                                                })
                                        } else {
                                            disconnectedDevice(isOffLoad, tranID)
                                        }
                                    } else {
                                        // Upload the finished transaction, then check again
                                        appState?.mainViewModel?.submitTransaction()
                                        // Finished but not uploaded: an upload is triggered, then
                                        // after 5 seconds the whole check repeats, looping until
                                        // the record is marked sent or another branch is reached.
                                        delay(5000)
                                        checkTransactionExist(isOffLoad)
                                    }
                                } else {
                                    // Unfinished or not found locally: teardown still removes by
                                    // ID.
                                    disconnectedDevice(isOffLoad, tranID)
                                }
                            }
                        } else {
                            // Network lost meanwhile: teardown without an ID.
                            disconnectedDevice(isOffLoad)
                        }
                    }
                }
            }
        )
    }

    fun disconnectedDevice(isOffLoad: Boolean, transactionID: String? = null) {
        // The two child coroutines run concurrently with no ordering between the IO deletes and
        // the Main-thread clear and navigation.
        viewModelScope.launch {
            launch(Dispatchers.IO) {
                removeTransactionByID(appDatabase, transactionID)
                appDatabase.pumpActivateDao()
                    .deleteByRelayID(UserRepository.relayIDActivate)
                // For close reasons 14 and 20 every other pump that is not pumping is marked
                // autoClose.
                if (summaryState.value.closeReason == 14 ||
                    summaryState.value.closeReason == 20){
                    FuelCloudApp.instance.pumpService?.getAllPumps()?.forEach { pump ->
                        if(pump.pumpActivateEntity.isPumping == false){
                            pump.pumpActivateEntity.autoClose = true
                        }
                    }
                }
            }
            launch(Dispatchers.Main) {
                UserRepository.clearActivatePump(FuelCloudApp.instance)
                // Offload shows dialog 18, whose right button calls endLoad as an offload; a
                // normal session returns to the pumps list.
                if (isOffLoad) {
                    summaryState.value =
                        summaryState.value.copy(errorShow = 18, localPrintMessage = null)
                } else {
                    summaryState.value =
                        summaryState.value.copy(errorShow = 0, localPrintMessage = null, isCreateBitmap = true)
                    appState?.let {
                        it.navigateToScreen(ScreenSections.PumpsList.route, ScreenSections.Summary.route)
                    }
                }
            }
        }
    }

    /**
     * Arms automatic printing in both states; shareReceipt is cleared so getBitmapReceipt takes
     * the automatic path.
     */
    fun setAutoPrint() {
        summaryState.value =
            summaryState.value.copy(autoPrint = true)
        printData.value =
            printData.value.copy(autoPrint = true, shareReceipt = false)
    }

    /**
     * The left code wins if both are given; with both null nothing happens.
     */
    fun hideDialog(leftCode: String? = null, rightCode: String? = null, mContext: Context) {
        if (leftCode != null) {
            handleLeftCode(leftCode, mContext)
        } else if (rightCode != null) {
            handleRightCode(rightCode, mContext)
        }
    }

    fun handleRightCode(
        rightCode: String?,
        context: Context,
    ) {
        // Code 18 ends the load as an offload; 305 starts a reconnect and leaves the dialog state
        // as it is; any other code simply closes the dialog.
        if (rightCode == "18") {
            endLoad(context, true)
        } else if (rightCode == "305") {
            appState?.mainViewModel?.checkReconnect(context)
        } else {
            summaryState.value =
                summaryState.value.copy(
                    errorShow = 0,
                    localPrintMessage = null
                )
        }
    }

    /**
     * Closes the dialog synchronously, then deletes the stored activation on IO while Main
     * navigates and clears it; the two run concurrently. Offload goes to the dashboard, otherwise
     * to the pumps list.
     */
    fun endLoad(context: Context?, isOffLoad: Boolean = false) {
        summaryState.value =
            summaryState.value.copy(errorShow = 0, localPrintMessage = null, isCreateBitmap = true)
        viewModelScope.async {
            launch(Dispatchers.IO) {
                appDatabase.pumpActivateDao()
                    .deleteByRelayID(UserRepository.relayIDActivate)
            }
            launch(Dispatchers.Main) {
                if (isOffLoad) {
                    appState?.navigateToScreen(ScreenSections.Dashboard.route, ScreenSections.OffloadSelectTank.route)
                } else {
                    appState?.navigateToScreen(ScreenSections.PumpsList.route, ScreenSections.SelectTarget.route)
                }
                UserRepository.clearActivatePump(context)
            }
        }
    }

    fun handleLeftCode(leftCode: String?, context: Context?) {
        // Codes 6, 9 and 33 clear the pump's shown code and close the dialog; 102, 108, 118, 305
        // and 3010 end the load as a normal session (108 through the default argument); anything
        // else only closes the dialog.
        when (leftCode) {
            "6",
            "9",
            "33",
            -> {
                fuelCloudPumpReset()
                summaryState.value =
                    summaryState.value.copy(
                        errorShow = 0,
                        localPrintMessage = null
                    )
            }
            "102" -> endLoad(context, false)
            "108" -> endLoad(context)
            "118" -> endLoad(context, false)
            "305" -> endLoad(context, false)
            "3010" -> endLoad(context, false)
            else -> summaryState.value =
                summaryState.value.copy(
                    errorShow = 0,
                    localPrintMessage = null
                )
        }
    }

    /**
     * Resets errorCodeShow, so a 203 left on the pump no longer blocks pressFillAnOther or
     * adminStartPump.
     */
    private fun fuelCloudPumpReset() {
        FuelCloudApp.instance.pumpService?.getPumpActivate()?.pumpActivateEntity?.errorCodeShow =
            0
    }

    /**
     * Does nothing without an active entity; otherwise the shared entity is modified and saved on
     * the IO dispatcher.
     */
    fun updateShowResume(needResume: Boolean) {
        val pumpActivateEntity =
            FuelCloudApp.instance.pumpService?.getPumpActivate()?.pumpActivateEntity
        if (pumpActivateEntity != null) {
            viewModelScope.launch(Dispatchers.IO) {
                pumpActivateEntity.needResume = needResume
                appDatabase.pumpActivateDao().update(pumpActivateEntity)
            }
        }
    }
}
