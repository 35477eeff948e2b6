/*
 * Drives a pump-list screen whose whole state is one MutableStateFlow of ScreenPumpsData, where
 * errorCode selects what the UI shows: 0 clears, 1 is loading, and other values carry error or
 * progress codes. A connect request first checks whether switching Wi-Fi to the relay is allowed,
 * then connects. It then either goes straight to the Authorize screen or runs an SMS check and a
 * token login through TankLoginRepository. Login results return through this class's own
 * IResponseTankLogin callbacks, which navigate or write an error code. Dialog button presses are
 * routed by tag string, and several tags are passed to UpdateOSViewModel. State is also shared
 * through the UserRepository and AppSettings singletons and the inherited relayLogin.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.model

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumpslist.data.ScreenPumpsData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.UpdateOSViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.com.utils.checkAfterUpdateFw
import android.fuelcloud.com.utils.checkLocationEnabled
import android.fuelcloud.com.utils.isServerNotResponse
import android.fuelcloud.com.utils.messageProgressUpdateCBOS
import android.fuelcloud.com.utils.openAppSettings
import android.fuelcloud.com.utils.openLocationServiceSettings
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.ScheduleEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseConnectWifi
import android.fuelcloud.interfaces.IResponseGetSMSIfNeed
import android.fuelcloud.interfaces.IResponseTankLogin
import android.fuelcloud.interfaces.IResponseUpdateFW
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.MDNSRepository
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.getPrefixWifi

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import org.json.JSONObject
import org.koin.core.component.inject

/**
 * Subclasses pick the screen and may override checkLCRShift and checkLoginSuccess; the instance
 * passes itself as the login callback to TankLoginRepository.
 */
abstract class BasePumpListViewModel(
    val screen: ScreenSections
) : UpdateOSViewModel(), IResponseTankLogin {
    val tankLoginRepository: TankLoginRepository by inject()

    /**
     * The initial network status, filter and product list are read once at construction; later
     * changes in NetworkHelper, AppSettings or UserRepository reach this state only through
     * explicit updates.
     */
    val viewModelState = MutableStateFlow(
        ScreenPumpsData(
            screen,
            errorCode = 0,
            networkStatus = NetworkHelper.netAvailable,
            filterData = AppSettings.filterData,
            listRelayProduct = UserRepository.listProductLcr
        )
    )
    /**
     * SharingStarted.Eagerly starts mapping right away in viewModelScope, so uiState always has a
     * value, seeded from the current state, and follows every change until the scope is cancelled.
     */
    val uiState = viewModelState.map { it.toUiState() }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            viewModelState.value.toUiState()
        )

    /**
     * Hook with an empty default; loginSuccess calls it only while online and when relayLogin is
     * an LCR relay.
     */
    open fun checkLCRShift(infoUser: JSONObject?) {

    }

    fun relayConnectWifi(
        mContext: Context,
        relayEntity: RelayEntity
    ) {
        // Stored so that loginSuccess can later tell whether the relay being logged into is LCR.
        relayLogin = relayEntity
        DebugLog.writeInstabugLog("Relay:$relayEntity")
        // Only starts when nothing is showing (0) or the dialog for code 39 is up; during loading
        // (1) or any other error the call does nothing. The right button of dialog 39 calls back
        // into this method, so a retry is allowed.
        if (viewModelState.value.errorCode == 0 || viewModelState.value.errorCode == 39) {
            relayConnectWifi(relayEntity, object : IResponseConnectWifi {
                override fun beginConnectWifi() {
                    DebugLog.e("Wifi-beginConnectWifi")
                    AppSettings.instance.showSystemDialog = true
                    showLoading(mContext.getString(R.string.connecting_wifi))
                }

                override fun response(error: ResponseError, ssid: String?) {
                    // Runs on every Wi-Fi result, success or failure, before branching.
                    resetApiServer()
                    if (error == ResponseError.SUCCESS) {
                        // When isCheckLogeed is set the SMS check decides the next step; otherwise
                        // the flow goes straight to Authorize.
                        if (AppSettings.isCheckLogeed) {
                            showLoading(mContext.getString(R.string.LoggingIn))
                            tankLoginRepository.callGetSMSIfNeed(
                                viewModelScope,
                                relayEntity.tankEntity,
                                object : IResponseGetSMSIfNeed {
                                    override fun responseSuccess(isCheckLoginSuccess: Boolean?) {
                                        // true goes to Authorize, false falls back to a token
                                        // login, and null leaves the state untouched.
                                        when (isCheckLoginSuccess) {
                                            true -> {
                                                hideLoading()
                                                appState?.navigateToScreen(
                                                    ScreenSections.Authorize.route
                                                )
                                            }

                                            false -> {
                                                // With no logged-in user the bearer token is an
                                                // empty string.
                                                val bearToken = AppSettings.userLogin?.token?.token ?: ""
                                                val inputPin = AppSettings.inputPin
                                                showLoading(mContext.getString(R.string.LoggingIn))
                                                // The result of this login comes back through
                                                // loginSuccess or responseError below, because this
                                                // class is the callback.
                                                tankLoginRepository.loginTankWithToken(
                                                    viewModelScope,
                                                    relayEntity,
                                                    bearToken,
                                                    pin = inputPin,
                                                    callback = this@BasePumpListViewModel
                                                )
                                            }

                                            else -> {

                                            }
                                        }
                                    }

                                    override fun responseError(
                                        errorCode: Int?,
                                        errorMessage: String?
                                    ) {
                                        // A null error code is passed on as 0.
                                        showError(errorCode ?: 0, errorMessage)
                                    }

                                })
                        } else {
                            // Runs on the main dispatcher in a new scope that is not tied to
                            // viewModelScope, so clearing the view model does not cancel it.
                            CoroutineScope(Dispatchers.Main).launch {
                                DebugLog.e("Wifi-response")
                                hideLoading()
                                appState?.navigateToScreen(ScreenSections.Authorize.route)
                            }
                        }
                    } else {
                        // WIFI_TRANSACTION_IN_USE becomes 308 and any other failure becomes 39,
                        // with the SSID passed as the message text.
                        val code =
                            if (error == ResponseError.WIFI_TRANSACTION_IN_USE) 308 else 39
                        showError(code, ssid)
                    }
                }
            })
        }
    }

    /**
     * Decides whether the device may switch to the relay's Wi-Fi; only when the decision is
     * SUCCESS does connectToWifi run, otherwise the callback gets WIFI_TRANSACTION_IN_USE at once.
     */
    fun relayConnectWifi(
        relayEntity: RelayEntity,
        responseConnectWifi: IResponseConnectWifi?
    ) {
        // Every branch below reassigns this, so the initial value never reaches the check at the
        // end.
        var response: ResponseError = ResponseError.WIFI_TRANSACTION_IN_USE
        val pumpService =
            FuelCloudApp.instance.pumpService?.getAllPumps()
        // A null pump service or an empty pump list counts as SUCCESS.
        if (!pumpService.isNullOrEmpty()) {
            // Every pump must be a CB device that is not yet bound to a serial
            val checkcb = pumpService.all {
                !it.pumpActivateEntity.lcrDevice && it.pumpActivateEntity.serial == "0000000000000000"
            }

            // The SSID prefix depends on isCB2; a null or empty target name also counts as
            // SUCCESS.
            val ssidTarget =
                relayEntity.relayWifiName(getPrefixWifi(relayEntity.isCB2()))
            if (ssidTarget != null) {
                DebugLog.e("ConnectWifi to:${ssidTarget}")
                if (ssidTarget.isEmpty()) {
                    response = ResponseError.SUCCESS
                } else {
                    val mCurrentWifiName = NetworkHelper.mCurrentWifiName
                    DebugLog.e("ConnectWifi to:${ssidTarget} ||mCurrentWifi:$mCurrentWifiName")
                    // Already on the target SSID means SUCCESS. Otherwise an mDNS lookup by relay
                    // serial that finds an IP means SUCCESS, and with no IP the result is SUCCESS
                    // only when checkcb holds. Example: pumps present, target "A", current "B", no
                    // IP, checkcb false gives WIFI_TRANSACTION_IN_USE, which the caller turns into
                    // 308.
                    response = if (mCurrentWifiName == ssidTarget) {
                        ResponseError.SUCCESS
                    } else {
                        val getIpCurrent =
                            MDNSRepository.checkIPForSSID(relayEntity.serial)
                        if (getIpCurrent.isEmpty()) {
                            if (checkcb) {
                                ResponseError.SUCCESS
                            } else {
                                ResponseError.WIFI_TRANSACTION_IN_USE
                            }
                        } else {
                            ResponseError.SUCCESS
                        }
                    }
                }
            } else {
                response = ResponseError.SUCCESS
            }
        } else {
            response = ResponseError.SUCCESS
        }
        if (response == ResponseError.SUCCESS) {
            // Forwards both callbacks to the caller's listener, which may be null.
            connectToWifi(relayEntity, object : IResponseConnectWifi {
                override fun beginConnectWifi() {
                    responseConnectWifi?.beginConnectWifi()
                }

                override fun response(error: ResponseError, ssid: String?) {
                    DebugLog.e("ConnectWifi Response to:${ssid} ||Error: ${error}")
                    responseConnectWifi?.response(error, ssid)
                }

            })
        } else {
            // Reports an empty SSID, so the error shown by the caller has empty text.
            responseConnectWifi?.response(ResponseError.WIFI_TRANSACTION_IN_USE, "")
        }
    }

    override fun hideLoading() {
        // Code 0 with an empty message is the "nothing shown" state that most dialog handlers fall
        // back to.
        viewModelState.value =
            viewModelState.value.copy(errorCode = 0, messageLoading = "")
    }

    override fun showLoading(msg: String?) {
        // Setting code 1 is also what makes relayConnectWifi ignore new requests until loading
        // ends.
        viewModelState.value = viewModelState.value.copy(
            errorCode = 1,
            messageLoading = msg
        )
    }

    override fun showError(errorCode: Int, msg: String?) {
        // messageLoading doubles as the error text shown with the code.
        viewModelState.value = viewModelState.value.copy(
            errorCode = errorCode,
            messageLoading = msg
        )
    }

    /**
     * Tags are matched as strings; any tag not listed only hides loading.
     */
    override fun handleLeftButtonModal(dialogTag: String) {
        when (dialogTag) {
            "3" -> {
                viewModelScope.launch {
                    // The relay id comes from mRelaySelect first, then mCurrentRelayLogin, then
                    // the state's selectedRelay. The database delete is skipped when the id is
                    // null or empty, but the pump clear on Main still runs. Unlike disconnect,
                    // selectedRelay is also cleared.
                    val relayId = UserRepository.mRelaySelect?.relayId
                        ?: (UserRepository.mCurrentRelayLogin ?: viewModelState.value.selectedRelay)?.relayId
                    withContext(Dispatchers.IO) {
                        if (!relayId.isNullOrEmpty()) {
                            appDatabase.pumpActivateDao().deleteByRelayID(relayId)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        UserRepository.clearActivatePump(FuelCloudApp.instance, false, relayId)
                        viewModelState.update {
                            it.copy(
                                errorCode = 0,
                                selectedRelay = null,
                                messageLoading = ""
                            )
                        }
                    }
                }
            }

            "4" -> {
                super.handleLeftButtonModal(dialogTag)
            }

            "5" -> {
                hideLoading()
                appState?.navigateToScreen(ScreenSections.Authorize.route)
            }

            "24" -> {
                loginOffline()
            }

            "27" -> {
                super.handleLeftButtonModal(dialogTag)
            }

            "39" -> {
                // Swaps the dialog for 803 on an LCR relay or 301 otherwise; with no selected
                // relay the current state stays as it is.
                val relay = UserRepository.mRelaySelect
                if (relay != null) {
                    showError(if (relay.isLCR) 803 else 301, "")
                }
            }

            "102" -> disconnect()

            "105" -> {
                hideLoading()
                // If location is already on, the app settings page opens; otherwise the location
                // service settings open.
                if (checkLocationEnabled(FuelCloudApp.instance)) {
                    openAppSettings(FuelCloudApp.instance)
                } else {
                    openLocationServiceSettings(FuelCloudApp.instance)
                }
            }

            "206" -> disconnect()

            "407" -> {
                // Unlike the right button for the same tag, this forces offline mode before
                // clearing the state.
                NetworkHelper.getCurrentHelper()?.forceOfflineMode(true)
                viewModelState.update {
                    it.copy(
                        errorCode = 0,
                        selectedRelay = null,
                        messageLoading = ""
                    )
                }
            }

            "506" -> {
                super.handleLeftButtonModal(dialogTag)
            }

            "507" -> disconnect()

            "508" -> {
                super.handleLeftButtonModal(dialogTag)
            }

            "509" -> {
                super.handleLeftButtonModal(dialogTag)
            }

            "510" -> {
                super.handleLeftButtonModal(dialogTag)
            }

            "513" -> disconnect()

            "3008" -> {
                // Inherited re-login handling.
                handlerErrorReLogin()
            }

            "3010" -> disconnect()

            "48120" -> disconnect()

            "69691" -> {
                super.handleLeftButtonModal(dialogTag)
            }

            "69693" -> {
                super.handleLeftButtonModal(dialogTag)
            }

            else -> {
                hideLoading()
            }
        }
    }

    /**
     * Routes right-button presses by tag; tag 39 retries the Wi-Fi connection and tag 40 reruns
     * the firmware check.
     */
    override fun handleRightButtonModal(dialogTag: String) {
        when (dialogTag) {
            "39" -> {
                val relay = UserRepository.mRelaySelect
                if (relay != null) {
                    // Does nothing when no relay is selected, which leaves the dialog in place.
                    relayConnectWifi(FuelCloudApp.instance, relay)
                }
            }

            "40" -> {
                reCheckUpdateFW(FuelCloudApp.instance)
            }

            "407" -> {
                viewModelState.update {
                    it.copy(
                        errorCode = 0,
                        selectedRelay = null,
                        messageLoading = ""
                    )
                }
            }

            "506" -> {
                super.handleRightButtonModal(dialogTag)
            }

            "507" -> {
                super.handleRightButtonModal(dialogTag)
            }

            "508" -> {
                super.handleRightButtonModal(dialogTag)
            }

            "509" -> {
                super.handleRightButtonModal(dialogTag)
            }

            else -> {
                hideLoading()
            }
        }
    }

    /**
     * Offline login: shows loading without text, keeps the driver's tank-transfer data, then lets
     * the repository finish the login, which calls back into loginSuccess here.
     */
    private fun loginOffline() {
        viewModelScope.launch(Dispatchers.Main) {
            viewModelState.update {
                it.copy(
                    errorCode = 1,
                    messageLoading = ""
                )
            }
            val driver = UserRepository.driverTankLogin
            val relays = UserRepository.mCurrentRelayLogin
            if (driver != null) {
                val transfer = driver.tanksTransfer
                if (transfer != null) {
                    // The key joins driver id and relay id, e.g. driver 7 with relay "R1" gives
                    // "7-R1"; a null relay puts the text "null" in the key.
                    UserRepository.arrayTankTransfer.put("${driver.id}-${relays?.relayId}", transfer)
                }
            }
            // Without both a relay and a driver, loading is cleared and no login happens.
            if (relays != null && driver != null) {
                tankLoginRepository.loginSuccess(viewModelScope, relays, driver, this@BasePumpListViewModel)
            } else {
                viewModelState.update {
                    it.copy(
                        errorCode = 0,
                        messageLoading = ""
                    )
                }
            }
        }
    }

    /**
     * Empty callback.
     */
    override fun beginLogin(userEntity: UserEntity?) {

    }

    /**
     * Open so subclasses can add steps; the default only delegates to the repository.
     */
    open fun checkLoginSuccess(userEntity: UserEntity?) {
        tankLoginRepository.checkSelectTargetState(userEntity)
    }

    override fun loginSuccess(
        userEntity: UserEntity?,
        infoUser: JSONObject?
    ) {
        // checkLoginSuccess runs on the calling thread before navigation is posted to Main.
        resetApiServer()
        this.checkLoginSuccess(userEntity)
        if (NetworkHelper.netAvailable) {
            viewModelScope.launch(Dispatchers.Main) {
                hideLoading()
                // While online, driverType 2 opens AdminDashboard and anything else opens
                // SelectTarget, with ProductList passed as the second route in both cases.
                if (userEntity != null && userEntity.driverType == 2) {
                    appState?.navigateToScreen(
                        ScreenSections.AdminDashboard.route,
                        ScreenSections.ProductList.route
                    )
                } else {
                    appState?.navigateToScreen(
                        ScreenSections.SelectTarget.route,
                        ScreenSections.ProductList.route
                    )
                }
                if (relayLogin != null && relayLogin?.isLCR == true) {
                    checkLCRShift(infoUser)
                }
                // Transactions are refreshed only on the online path.
                appState?.mainViewModel?.getAllTransaction()
            }
        } else {
            viewModelScope.launch(Dispatchers.Main) {
                // The offline path always opens SelectTarget and skips the LCR shift check and the
                // transaction refresh.
                hideLoading()
                appState?.navigateToScreen(ScreenSections.SelectTarget.route, ScreenSections.ProductList.route)
            }
        }
    }

    private fun reCheckUpdateFW(context: Context) {
        val relaySelect = UserRepository.mRelaySelect
        // Runs only when a relay is selected, with retry set to false.
        relaySelect?.let {
            checkAfterUpdateFw(
                viewModelScope,
                context,
                appDatabase,
                relayEntity = relaySelect,
                retry = false,
                object : IResponseUpdateFW {
                    override fun progressUpdate(progress: Int?, fileSizePercent: Float?) {
                        // The reported progress value itself becomes errorCode, and a null
                        // progress becomes 0.
                        viewModelState.update {
                            it.copy(
                                errorCode = progress ?: 0,
                                progressUpdate = fileSizePercent ?: 0.0F
                            )
                        }
                    }

                    override fun updateSuccess() {
                        viewModelState.update {
                            it.copy(
                                errorCode = 3
                            )
                        }
                    }

                    override fun updateError(errorCode: Int, errorMessage: String?) {
                        showError(errorCode, errorMessage)
                    }
                })
        }
    }

    /**
     * Login failure callback, which turns the repository's result into a single state update on
     * Main.
     */
    override fun responseError(
        errorCode: Int?,
        errorForceCB1: Int?,
        message: String?,
        offlineTransactionLimit: Int?,
        countTransaction: Int?,
        listSchedule: List<*>?
    ) {
        resetApiServer()
        viewModelScope.launch(Dispatchers.Main) {
            when (errorCode) {
                // For 500, 111 and 119 the activated pumps are cleared with the true flag before
                // the state is updated.
                500 -> UserRepository.clearActivatePump(FuelCloudApp.instance, true)
                111 -> UserRepository.clearActivatePump(FuelCloudApp.instance, true)
                119 -> UserRepository.clearActivatePump(FuelCloudApp.instance, true)
            }
            viewModelState.update {
                // 305 is shown as 409; every other code passes through isServerNotResponse, which
                // also handles a null code.
                val errorResponse = if (errorCode == 305) {
                    409
                } else {
                    errorCode.isServerNotResponse()
                }
                // Defaults when values are missing: countTransaction 0, errorForceCB1 0,
                // offlineTransactionLimit 3. Only ScheduleEntity items from listSchedule are kept,
                // and a null list stays null.
                it.copy(
                    errorCode = errorResponse,
                    countTransaction = countTransaction ?: 0,
                    listSchedule = listSchedule?.filterIsInstance<ScheduleEntity>(),
                    messageLoading = message,
                    errorForceCB1 = errorForceCB1 ?: 0,
                    offlineTransactionLimit = offlineTransactionLimit ?: 3
                )
            }
        }
    }

    /**
     * Empty callback.
     */
    override fun retryCallAPI() {

    }

    /**
     * Uses the same relay-id resolution and cleanup as dialog tag 3, but keeps selectedRelay and
     * also resets the inherited updateError flag.
     */
    override fun disconnect() {
        viewModelScope.launch {
            val relayId = UserRepository.mRelaySelect?.relayId
                ?: (UserRepository.mCurrentRelayLogin ?: viewModelState.value.selectedRelay)?.relayId
            withContext(Dispatchers.IO) {
                if (!relayId.isNullOrEmpty()) {
                    appDatabase.pumpActivateDao().deleteByRelayID(relayId)
                }

            }
            withContext(Dispatchers.Main) {
                UserRepository.clearActivatePump(FuelCloudApp.instance, false, relayId)
                updateError = false
                hideLoading()
            }
        }
    }

    override fun startConnectWifi() {
        // Loading is shown only while offline; online, this callback changes nothing.
        if (!NetworkHelper.netAvailable) {
            showLoading(
                FuelCloudApp.instance.currentContext.getString(
                    R.string.LoggingIn
                )
            )
        }
    }

    override fun startConnectDevice() {
        if (!NetworkHelper.netAvailable) {
            val mCurrentRelay = UserRepository.mCurrentRelayLogin
            showLoading(
                FuelCloudApp.instance.currentContext.getString(
                    if (mCurrentRelay != null && mCurrentRelay.isLCR) R.string.syncing_lcr else R.string.syncing_data
                )
            )
        }
    }

    override fun updateStateProgressInstallOS(value: Int) {
        val getValue = viewModelState.value
        // Fixed code 69692 with a step text; a null text from messageProgressUpdateCBOS becomes
        // "".
        viewModelState.value = getValue.copy(
            errorCode = 69692,
            stepInstalling = messageProgressUpdateCBOS(value) ?: ""
        )
    }

    override fun updateStateProgressInstallFW(value: Float) {
        // Code 2 together with the float progress.
        viewModelState.value = viewModelState.value.copy(
            errorCode = 2,
            progressUpdate = value
        )
    }

    override fun forceUpdateOS(userEntity: UserEntity?) {
        handleForceUpdateOS(userEntity)
    }

    override fun forceUpdateFW(userEntity: UserEntity?) {
        // A null user is ignored.
        userEntity?.let {
            downloadFWCB2(userEntity)
        }
    }

    override fun progressUpdate(progress: Int?, fileSizePercent: Float?) {
        // As in reCheckUpdateFW, the progress value becomes errorCode directly, and null gives 0,
        // the same value hideLoading uses.
        viewModelState.value =
            viewModelState.value.copy(
                errorCode = progress ?: 0,
                progressUpdate = fileSizePercent ?: 0.0F
            )
    }

    override fun updateSuccess() {
        // Resets the API server, then sets code 3, the same code a successful firmware recheck
        // writes.
        resetApiServer()
        viewModelState.value = viewModelState.value.copy(
            errorCode = 3
        )
    }
}
