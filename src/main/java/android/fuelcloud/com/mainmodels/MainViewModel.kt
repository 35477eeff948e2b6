/*
 * Holds the app shell's state and drives it. viewMainState is replaced by copies, and the shell's
 * dialog is read from it: errorCode first, then typeAlert, then processingCommand. The dialog
 * buttons send their code string to handleLeftButtonModal or handleRightButtonModal, which clear
 * the state that produced it. checkPumpStatus starts a one-second loop for the active pump and
 * registers this object as the pump service's device callback. That callback then sends finished
 * transactions to submission and failures to reconnection or error handling. Unfinished
 * activations are restored one after another by index, through resumeTransactionPump and the
 * resume callback's state. The navigation methods depend on setAppState having been called; until
 * then appState is null and they do nothing.
 */
package android.fuelcloud.com.mainmodels

import android.content.Context
import android.fuelcloud.api.network.DownLoadFile
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.customs.ButtonRightModel
import android.fuelcloud.com.findsites.model.FindSiteViewModel
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.printer.PrintReceiptInterface
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.ErrorCodeManagement
import android.fuelcloud.com.utils.StartPumpRepository
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.com.utils.getAndSubmitAllTransaction
import android.fuelcloud.databases.PumpActivateEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FirebaseLogEvents
import android.fuelcloud.firebase.ReconnectEvent
import android.fuelcloud.interfaces.CallBackResponseMain
import android.fuelcloud.interfaces.IState
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.sockets.connections.DeviceManager
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.NotificationNetwork
import android.fuelcloud.utils.UtilsSharePreference
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.epson.epos2.discovery.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

/**
 * The app shell's view model: top bar, shell dialogs (re-login, VPN, beta OS, restore failures),
 * reconnect banner, the active pump's inactivity check, restoring and submitting transactions.
 * The pieces of its jobs are the files beside it.
 */
class MainViewModel : BaseViewModel(), NotificationNetwork, CallBackResponseMain {
    /**
     * Every change replaces the whole MainViewData with a copy, so Compose recomposes the shell.
     */
    val viewMainState: MutableState<MainViewData> = mutableStateOf(MainViewData())
    /**
     * The last route given to checkScreenSelection. The right button, the left icon, the
     * inactivity handling and gotoSummary's default all read it.
     */
    var currentScreen: String = ""
    val startDestination: String = ScreenSections.Welcome.route
    /**
     * The top bar fields are Compose state, so the bar redraws as soon as they are set.
     */
    var iconBack by mutableStateOf(R.drawable.ic_navigation_back)
    var logoTop by mutableStateOf(true)
    var titleTop by mutableStateOf("")
    var backgroundTopBar by mutableStateOf(FCMainColor)

    /**
     * These two flags choose between the beta Wi-Fi prompt and the progress dialog;
     * showModalProgress treats either as an open modal.
     */
    val isShowBetaOS = mutableStateOf(false)
    val isShowBetaOSDownload = mutableStateOf(false)
    /**
     * Set by onNetworkVPN and cleared by the VPN dialog's button.
     */
    val isShowWaringVPN = mutableStateOf(false)

    // MainActivity calls the setters as functions, so the properties' own setters are renamed.
    @set:JvmName("updateWaitingDownloadBeta")
    var waitingDownloadBeta: Boolean = false
    @set:JvmName("updateLinkDownloadBeta")
    var linkDownloadBeta: String = ""

    /**
     * Koin resolves these lazily, on first use.
     */
    val tankLoginRepository: TankLoginRepository by inject()
    val startPumpRepository: StartPumpRepository by inject()

    /**
     * Stays null until setPrintInterface is called; printReceipt then does nothing and never calls
     * resSelect.
     */
    private var printInterface: PrintReceiptInterface? = null
    /**
     * Holds the single inactivity loop, so a restart can cancel the one already running.
     */
    private var pumpStatusJob: Job? = null
    /**
     * A connection of its own, kept apart from the pump connections, for pulling stored
     * transactions from a device.
     */
    private val deviceGetTransaction = DeviceManager(TypeConnect.GET_TRANSACTION)

    /**
     * Registers this object for onNetworkChange and onNetworkVPN. With no current helper, nothing
     * is registered.
     */
    init {
        NetworkHelper.getCurrentHelper()?.subscribeNotification(this)
    }

    /**
     * Until this runs, appState is null and every navigation call in this class does nothing.
     */
    fun setAppState() {
        appState = FuelCloudApp.instance.appState
    }

    fun setPrintInterface(printReceiptInterface: PrintReceiptInterface) {
        printInterface = printReceiptInterface
    }

    fun printReceipt(epson: DeviceInfo?, bitmap: Bitmap?, context: Context, resSelect: ResponseSelect<Boolean>) {
        printInterface?.printReceipt(epson, bitmap, context, resSelect)
    }

    fun setWaitingDownloadBeta(waiting: Boolean) {
        waitingDownloadBeta = waiting
    }

    fun setLinkDownloadBeta(link: String) {
        linkDownloadBeta = link
    }

    /*
     * Top bar
     */
    fun checkScreenSelection(route: String, context: Context) {
        // A repeated call for the same route changes nothing, so the top bar and the screen action
        // run once per change of screen.
        if (route == currentScreen) return
        currentScreen = route
        // The icon depends on the route and on the login state; updateUserLogin recomputes it when
        // the login changes.
        iconBack = viewMainState.value.getIconBack(route)
        showButtonLeft(true)
        updateButtonRight()
        // The screen's own action runs after the top bar is updated.
        CheckScreenSelectionAction(route)()
    }

    fun showButtonLeft(show: Boolean) {
        viewMainState.value = viewMainState.value.copy(hasBackButton = show)
    }

    fun updateButtonRight() {
        // On FindSites the label names the other view: Map while the list shows, List otherwise,
        // and also List when the current view model is not a FindSiteViewModel.
        val buttonRight = when (currentScreen) {
            ScreenSections.Menu.route -> ButtonRightModel(resText = R.string.Close)
            // Find sites: the view the button switches to.
            ScreenSections.FindSites.route -> ButtonRightModel(
                resText = if ((appState?.currentViewModel as? FindSiteViewModel)?.viewModelState?.value?.isShowList == true)
                    R.string.Map else R.string.List
            )
            else -> ButtonRightModel()
        }
        viewMainState.value = viewMainState.value.copy(buttonRightModel = buttonRight)
    }

    /**
     * Screens whose view model handles back themselves get it; every other screen goes up.
     */
    fun onClickButtonLeft(route: String) {
        // Each route listed here hands back to its own view model; every other route just pops the
        // back stack.
        when (route) {
            ScreenSections.Menu.route, ScreenSections.FindSites.route, ScreenSections.DownloadOS.route,
            ScreenSections.TransactionHistory.route, ScreenSections.TransactionsSummary.route,
            ScreenSections.Account.route, ScreenSections.BulkDeliveryDetail.route,
            ScreenSections.BulkDeliverySummary.route, ScreenSections.Activate.route,
            ScreenSections.Additional.route, ScreenSections.PumpInUse.route,
            ScreenSections.Summary.route ->
                appState?.currentViewModel?.onClickBack()

            else -> appState?.upPress()
        }
    }

    /**
     * The right button opens the menu (closes it on the menu); Activate and FindSites use it
     * themselves.
     */
    fun onClickButtonRight(route: String) {
        // On the menu the button closes it by going up; on most other screens it opens the menu.
        when (route) {
            ScreenSections.Activate.route, ScreenSections.FindSites.route ->
                appState?.currentViewModel?.onClickButtonRight()

            ScreenSections.Menu.route -> appState?.upPress()
            else -> appState?.navigateToScreen(ScreenSections.Menu.route)
        }
    }

    fun enableReturnToPumpList() {
        showButtonLeft(true)
    }

    /**
     * Only the same message is cleared after 3 s, so an older timer never wipes a newer one. If A
     * is shown at 0 s and B at 2 s, A's timer finds B at 3 s and leaves it, and B clears at 5 s.
     */
    fun updateNotification(message: String) {
        viewMainState.value = viewMainState.value.copy(notification = message)
        viewModelScope.launch {
            delay(3000L)
            if (viewMainState.value.notification == message) {
                viewMainState.value = viewMainState.value.copy(notification = "")
            }
        }
    }

    fun showLogoutMessage() {
        updateNotification(FuelCloudApp.instance.currentContext.getString(R.string.logged_out))
    }

    /*
     * Login state
     */
    fun updateUserLogin(user: SmsAuthenticateResponse?, pin: String) {
        // The logged flag follows whether user is non-null. A null user stores an empty token and
        // id.
        AppSettings.inputPin = pin
        AppSettings.instance.updateAuthenticateResponse(user)
        AppSettings.instance.updateLogged(user != null)
        UtilsSharePreference.updateUserToken(FuelCloudApp.instance, user?.token?.token ?: "", user?.user?.id ?: "")
        // The icon is recomputed because on the pumps list it depends on whether someone is logged
        // in.
        iconBack = viewMainState.value.getIconBack(currentScreen)
    }

    /**
     * With no settings data, the shift is not stored and null is passed on to
     * updateAppSettingResponse.
     */
    fun updateShiftLogin(shift: ShiftEntity?) {
        val settings = AppSettings.settingData
        settings?.shift = shift
        AppSettings.instance.updateAppSettingResponse(settings)
    }

    /**
     * Logged-in users with biometrics on confirm themselves again when the app comes back.
     */
    fun isReLogin(): Boolean = AppSettings.isUserAppLoggedIn() && AppSettings.instance.biometricEnable

    /**
     * Code 686868686 becomes the shell dialog; its buttons go to handlerErrorReLogin or
     * recheckLogin.
     */
    fun checkReLogin() {
        if (isReLogin()) {
            viewMainState.value = viewMainState.value.copy(errorCode = 686868686)
        }
    }

    /*
     * Shell dialogs
     */
    override fun showError(errorCodeInput: Int, message: String?) {
        // Only the code is stored; the message is ignored.
        viewMainState.value = viewMainState.value.copy(errorCode = errorCodeInput)
    }

    /**
     * Clears only errorCode. Restore codes in processingCommand or typeAlert stay and still
     * produce a dialog.
     */
    override fun hideLoading() {
        viewMainState.value = viewMainState.value.copy(errorCode = 0)
    }

    /**
     * The code is ignored; any dialog here closes by clearing errorCode.
     */
    fun hideDialog(code: String) {
        hideLoading()
    }

    /**
     * True while any shell dialog is due: an error code, a restore code, or one of the beta OS
     * dialogs.
     */
    fun showModalProgress(): Boolean = viewMainState.value.errorCode != 0 ||
            viewMainState.value.processingCommand != 0 || viewMainState.value.typeAlert != 0 ||
            isShowBetaOS.value || isShowBetaOSDownload.value

    fun downloadOSProgress(): Boolean = isShowBetaOSDownload.value

    /**
     * Codes 686861 and 686862 come from dialogModelBetaOS and 121 from dialogModelWarningVPN, so
     * these branches close those dialogs.
     */
    override fun handleLeftButtonModal(code: String) {
        when (code) {
            "686861", "686862" -> {
                isShowBetaOS.value = false
                isShowBetaOSDownload.value = false
            }

            "121" -> {
                isShowWaringVPN.value = false
                // The flag keeps onNetworkVPN from showing the warning again.
                AppSettings.instance.showedVPNWarning = true
            }

            "11" -> viewMainState.value = viewMainState.value.copy(processingCommand = 0, typeAlert = 0)
            "686868686" -> handlerErrorReLogin()
            else -> super.handleLeftButtonModal(code)
        }
        // For "11" errorCode is left as it is; the branch above already cleared the restore codes.
        if (code != "11") hideLoading()
    }

    /**
     * The right button of the Wi-Fi prompt starts the beta download with the stored package;
     * errorCode is not cleared there.
     */
    override fun handleRightButtonModal(code: String) {
        when (code) {
            "686861" -> DownLoadFile.startDownloadFileOS(
                true, FuelCloudApp.instance, viewMainState.value.latestPackageBetaOS, DownloadFilesCallback(this)
            )

            "11" -> {
                // Clears the failure before retrying, so the restore can set processingCommand 1
                // again.
                viewMainState.value = viewMainState.value.copy(processingCommand = 0, typeAlert = 0)
                checkResumeOrRecoverPump()
            }

            "686868686" -> {
                // The re-login dialog is cleared after the login check starts.
                AppSettings.instance.recheckLogin()
                hideLoading()
            }

            else -> hideLoading()
        }
    }

    /**
     * While downloading, the dialog shows downloadContentProgress. Otherwise it offers the
     * download with a Wi-Fi notice. Its codes match the branches in the button handlers.
     */
    fun dialogModelBetaOS(): DialogModel {
        val context = FuelCloudApp.instance.currentContext
        return if (isShowBetaOSDownload.value) {
            DialogModel(
                MODALS.DOWNLOADING_OS,
                "686862",
                dialogType = DialogType.DOWNLOADING_OS,
                msg = context.getString(R.string.downloading_os_file_message),
                title = context.getString(R.string.downloading_os_file),
                progress = viewMainState.value.downloadContentProgress,
                progressText = context.getString(R.string.downloading)
            )
        } else {
            DialogModel(
                MODALS.OPTION,
                "686861",
                dialogType = DialogType.WIFI_REQUIRED,
                msg = context.getString(R.string.internet_wifi_required_message),
                title = context.getString(R.string.internet_wifi_required),
                buttonLeft = context.getString(R.string.Cancel),
                buttonRight = context.getString(R.string.download)
            )
        }
    }

    /**
     * Code 121 ties this dialog's only button to the VPN branch of handleLeftButtonModal.
     */
    fun dialogModelWarningVPN(): DialogModel {
        val context = FuelCloudApp.instance.currentContext
        return DialogModel(
            MODALS.MESSAGE,
            "121",
            dialogType = DialogType.WARNING,
            msg = context.getString(R.string.vpn_warning_message),
            title = context.getString(R.string.vpn_warning_title),
            buttonLeft = context.getString(R.string.Okay)
        )
    }

    /**
     * The result comes back through onNetworkVPN.
     */
    fun checkVPN() {
        NetworkHelper.getCurrentHelper()?.checkVPN()
    }

    /**
     * Only the current screen's view model hears about the change.
     */
    override fun onNetworkChange(isConnected: Boolean) {
        appState?.currentViewModel?.networkChange(isConnected)
    }

    /**
     * Shown only while a VPN is on and the warning has not yet been dismissed once.
     */
    override fun onNetworkVPN(isVPN: Boolean) {
        isShowWaringVPN.value = isVPN && !AppSettings.instance.showedVPNWarning
    }

    /*
     * Beta OS download from a deep link
     */
    fun getGetBetaOS() {
        // getBetaOSDelay waits 1000 ms before asking for the beta package.
        viewModelScope.launch {
            getBetaOSDelay(1000L, this@MainViewModel)
        }
    }

    /**
     * True when the beta package in the state is fully stored on the phone.
     */
    fun checkLocalPackagesBetaOS(): Boolean =
        DownLoadFile.isFullPackagesOS(FuelCloudApp.instance, true, viewMainState.value.latestPackageBetaOS)

    fun backToHome() {
        appState?.backHomePage()
    }

    /*
     * Error codes
     */
    fun insertErrorCode() {
        // Runs on IO because the helper writes the error codes after a 1000 ms delay.
        viewModelScope.launch(Dispatchers.IO) {
            insertErrorCodeAfterDelay(this@MainViewModel, 1000L)
        }
    }

    fun updateListErrorCode() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads every stored error code off the main thread and hands the list to
            // ErrorCodeManagement.
            ErrorCodeManagement.updateErrorCode20(list = appDatabase.errorCodeDao().getAllErrorCode())
        }
    }

    /*
     * The active pump
     */

    /**
     * true starts (or restarts) the inactivity check of the active pump, false stops it (while a
     * device is being updated). The device callback is registered with the pump service here.
     */
    fun checkPumpStatus(isForce: Boolean) {
        // Cancelling first keeps at most one loop running; false stops after the cancel.
        pumpStatusJob?.cancel()
        if (!isForce) return
        // This object becomes the device callback, so onFinishTransaction and onFailed start
        // arriving here.
        FuelCloudApp.instance.pumpService?.setCallbackDevice(this)
        pumpStatusJob = viewModelScope.launch {
            // Runs once per second; a second without an active pump just waits for the next one.
            while (isActive) {
                delay(1000L)
                val activate = FuelCloudApp.instance.pumpService?.getPumpActivateByID(UserRepository.relayIDActivate)
                    ?: continue
                // A pump that pumps is kept alive (which restarts its idle time); an idle one is
                // released once its time is up.
                if (activate.pumpActivateEntity.isPumping) {
                    keepAliveActivatePump()
                } else if ((activate.getRemainingActivate() ?: 1L) <= 0L) {
                    handleInactivateTimer(currentScreen, activate, this@MainViewModel)
                }
            }
        }
    }

    /**
     * Any finished transaction triggers submission of every finished transaction stored.
     */
    override fun onFinishTransaction(transaction: TransactionEntity?, message: String?) {
        submitTransaction()
    }

    override fun onFailed(error: ResponseError?, message: String?) {
        // The message carries the relay id, so failures of pumps other than the active one are
        // ignored.
        if (message != UserRepository.relayIDActivate) return
        // A lost socket is connected again (the pump service keeps the active pump to resume).
        if (error == ResponseError.SOCKET_ERROR_EXCEPTION) return checkReconnect(FuelCloudApp.instance.currentContext)
        // The failure becomes a dialog code for the logged-in relay, and it is handled on the main
        // thread.
        val code = tankLoginRepository.checkErrorConnection(error, UserRepository.mCurrentRelayLogin)
        viewModelScope.launch(Dispatchers.Main) {
            handleTransactionError(code.toString())
        }
    }

    fun updatePumActivate() {
        viewModelScope.launch(Dispatchers.IO) {
            // With no active pump in the service, nothing is stored.
            FuelCloudApp.instance.pumpService?.getPumpActivateByID(UserRepository.relayIDActivate)?.let {
                updatePumpActivate(it.pumpActivateEntity)
            }
        }
    }

    /**
     * Success clears the status; an error shows the status, or an empty one if it is null.
     */
    fun updateTransactionStatus(error: ResponseError, status: String?) {
        viewMainState.value = viewMainState.value.copy(
            statusShow = if (error == ResponseError.SUCCESS) "" else status ?: ""
        )
    }

    fun openPumpInUse(pumpItem: PumpItem, screensections: String, callBackSelect: ResponseSelect<Boolean?>?) {
        viewModelScope.launch {
            OpenPumpInUseSuspend(pumpItem, this@MainViewModel, callBackSelect, screensections).run()
        }
    }

    fun navigationFromAuthorize(unlock: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            navigationFromAuthorize(this@MainViewModel, unlock)
        }
    }

    /**
     * Back from the first screen after Authorize when the target was picked automatically: there
     * is no target screen to go back to, so the pump is released.
     */
    fun checkAutoSelectVehicle(route: String) {
        // screenUpPress holds the route where going back means releasing the pump instead of going
        // up.
        if (UserRepository.screenUpPress == route) {
            viewModelScope.launch(Dispatchers.Main) { clearPumpAndOpenList() }
        } else {
            appState?.upPress()
        }
    }

    /**
     * Passes the screen it comes from along with the summary route.
     */
    fun gotoSummary(screen: String = currentScreen) {
        appState?.navigateToScreen(ScreenSections.Summary.route, screen)
    }

    /**
     * Pumps in use that neither pump nor hold a transaction are released.
     */
    fun removePumpInUseNeed() {
        // Keeps the active relay and every pump that pumps or holds transactions.
        val pumpService = FuelCloudApp.instance.pumpService ?: return
        // The filtered list is copied, so the removals below do not change what is being iterated.
        val listRemove = ArrayList(pumpService.getAllPumps().filter {
            !it.pumpActivateEntity.isPumping && it.pumpActivateEntity.listTransaction.isEmpty() &&
                    it.pumpActivateEntity.relayID != UserRepository.relayIDActivate
        })
        // The pumps leave the service at once; their stored rows are deleted afterwards, off the
        // main thread.
        listRemove.forEach { pumpService.removePumpActivate(it.pumpActivateEntity.relayID) }
        viewModelScope.launch(Dispatchers.IO) { deletePumpsInUse(listRemove) }
    }

    /*
     * Transactions
     */
    fun submitTransaction() {
        // Every finished transaction in the database is submitted, each with its relay's device
        // info as a string, or null if the service has none.
        viewModelScope.launch(Dispatchers.IO) {
            appDatabase.transactionDao().getAllFinish().forEach {
                val info = FuelCloudApp.instance.pumpService?.getDeviceInfo(it.relayID)?.toString()
                submitCurrentTransactionCoroutine(info, it)
            }
        }
    }

    /**
     * Pulls the transactions and the error log that the logged-in relay's device stored, and
     * submits them, on a connection of its own.
     */
    fun getAllTransaction() {
        // Without a logged-in relay there is nothing to pull.
        val relay = UserRepository.mCurrentRelayLogin ?: return
        getAndSubmitAllTransaction(viewModelScope, appDatabase, FuelCloudApp.instance, relay, apiService, deviceGetTransaction, null)
    }

    fun checkLCRShift() {
        val relay = UserRepository.mCurrentRelayLogin ?: return
        // Needs both a logged-in relay and that relay's device info; either missing stops the
        // check.
        val deviceInfo = FuelCloudApp.instance.pumpService?.getDeviceInfo(relay.relayId) ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Only the relay's last unfinished transaction is checked; a null sale number is
            // passed as empty.
            val transaction = appDatabase.transactionDao().getByRelay(relay.relayId)
                .lastOrNull { !it.tranFinish } ?: return@launch
            CheckUpdateLcrVolumeResumeAction(relay.relayId, deviceInfo, this@MainViewModel, transaction.lcrSaleNumber ?: "")()
        }
    }

    fun updateVolumeLCRTransaction(volume: Double, price: Double, saleNumber: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A sale number with no stored row changes nothing.
            appDatabase.transactionDao().getBySaleNumber(saleNumber)?.let {
                it.volume = volume
                it.price = price
                appDatabase.transactionDao().update(it)
            }
        }
    }

    /*
     * Resume and reconnect
     */

    /**
     * Unfinished activations that no pump in the service holds are resumed one by one; the
     * restore shows as processingCommand 1 until it ends.
     */
    fun checkResumeOrRecoverPump() {
        viewModelScope.launch(Dispatchers.IO) {
            // Activations already in the pump service are left out, so they are not resumed twice.
            val listResume = getPumpNeedResume(appDatabase)?.filter {
                FuelCloudApp.instance.pumpService?.getPumpActivateByID(it.relayID) == null
            }
            // Nothing starts when the list is empty or a restore is already running. The flag set
            // next keeps a second call from running a parallel restore.
            if (listResume.isNullOrEmpty() || AppSettings.isResumePump()) return@launch
            AppSettings.resumePump = true
            withContext(Dispatchers.Main) {
                // State is written on the main thread, and the dialog shows processingCommand 1.
                viewMainState.value = viewMainState.value.copy(processingCommand = 1, transactionsNeedResume = listResume)
            }
            resumeTransactionPump(listResume, FuelCloudApp.instance, 0)
        }
    }

    /**
     * Each step handles one index. When the index passes the end of the list,
     * resumeTransactionPumpCheck runs on the whole list.
     */
    fun resumeTransactionPump(listPumpResume: List<*>, context: Context, index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            if (index >= listPumpResume.size) {
                resumeTransactionPumpCheck(listPumpResume)
                return@launch
            }
            // The list is typed List<*>, so each item is cast to an activation here.
            val pumpResume = listPumpResume[index] as PumpActivateEntity
            val relay = appDatabase.relayDao().getRelayByID(pumpResume.relayID)
            // An activation whose relay is no longer stored is skipped, and the next index follows
            // at once.
            if (relay == null) {
                resumeTransactionPump(listPumpResume, context, index + 1)
                return@launch
            }
            resumeTransactionPumpSetRelay(pumpResume)
            FuelCloudApp.instance.pumpService?.addPumpActivate(pumpResume, appDatabase)
            // The callback state carries the list, the index and the relay, so the resume result
            // can continue the sequence.
            resumeTransaction(relay, ResumeTransactionPumpState(this@MainViewModel, listPumpResume, context, index, relay))
        }
    }

    fun resumeTransactionPumpFallback() {
        ResumeTransactionPumpBlock(this).run()
    }

    fun resumeTransaction(resumeRelay: RelayEntity, callback: IState, pType: TypeConnect = TypeConnect.RESUME) {
        // One tracking entry per relay, replaced on each connection attempt.
        FirebaseLogEvents.mReConnectTracking[resumeRelay.relayId] = ReconnectEvent().apply {
            typeConnect(pType)
            setRelayConnect(resumeRelay)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The connection is made off the main thread; its result reaches the callback through
            // ResumeTransactionCallBack.
            FuelCloudApp.instance.pumpService?.connectToDevice(
                resumeRelay, pType, appDatabase, ResumeTransactionCallBack(resumeRelay, this@MainViewModel, pType, callback)
            )
        }
    }

    /**
     * Shows the reconnect banner and tries the active relay again (ReconnectAction waits up to
     * 30 s for its network).
     */
    fun checkReconnect(context: Context, callBackResume: IState? = null, countWait: Int = 0) {
        // Without a logged-in relay nothing is shown or retried.
        val relay = UserRepository.mCurrentRelayLogin ?: return
        viewModelScope.launch(Dispatchers.Main) {
            // Only the first try (countWait 0) shows the banner; retries pass a higher count and
            // keep it.
            if (countWait == 0) showReconnectedState(context, relay)
            // The action reads the pump's row, so it runs off the main thread.
            withContext(Dispatchers.IO) {
                // With no caller callback, a ReconnectStateListener for this relay receives the
                // result.
                ReconnectAction(this@MainViewModel, relay, countWait, context, callBackResume ?: ReconnectStateListener(this@MainViewModel, relay))()
            }
        }
    }

    /**
     * Gives up the reconnect: the banner fields are cleared and the mapped error becomes the shell
     * dialog in one copy.
     */
    fun checkErrorReconnectToCB(error: ResponseError) {
        val code = tankLoginRepository.checkErrorConnection(error, UserRepository.mCurrentRelayLogin)
        viewMainState.value = viewMainState.value.copy(
            connectState = 0, displayConnecting = "", reconnectType = 0, showReconnect = false, errorCode = code
        )
    }

    fun resumeAllWhenLostWifi(relayId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs the work on IO, inside this coroutine's scope.
            ResumeAllWhenLostWifiScope(this@MainViewModel, relayId).run(this)
        }
    }
}
