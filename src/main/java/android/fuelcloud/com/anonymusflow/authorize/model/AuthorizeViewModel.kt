package android.fuelcloud.com.anonymusflow.authorize.model

import android.content.Context
import android.fuelcloud.com.anonymusflow.authorize.data.AuthorizeState
import android.fuelcloud.com.anonymusflow.authorize.data.PINState
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.features.base.viewmodel.UpdateOSViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.com.utils.messageProgressUpdateCBOS
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.ScheduleEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.interfaces.IResponseTankLogin
import android.fuelcloud.utils.NetworkHelper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.inject

/**
 * Authorizes a driver on the selected pump: phone number, then PIN (its length comes from the
 * server), then the SMS code when the server asks for one, then the tank login. On a locked pump
 * the PIN unlocks it instead. A tank login that asks for a forced OS or firmware update runs it
 * here, as from the pumps list.
 */
class AuthorizeViewModel : UpdateOSViewModel(), IResponseTankLogin {
    val tankLoginRepository: TankLoginRepository by inject()

    // The route opens only with a pump selected.
    val relayEntity: RelayEntity = UserRepository.mRelaySelect ?: UserRepository.mCurrentRelayLogin ?: RelayEntity()

    val viewModelState: MutableState<AuthorizeState> = mutableStateOf(
        AuthorizeState(
            selectedRelay = relayEntity,
            mReplayLockCount = AppSettings.instance.getReplayLockCount(relayEntity.relayId)
        )
    )

    init {
        currentRoute = ScreenSections.Authorize.route
        // An update asked for by the login goes to this pump, not to one logged into before.
        relayLogin = relayEntity
    }

    fun inputPhone(phone: String) {
        viewModelState.value = viewModelState.value.copy(mPhoneNumber = phone, errorCode = 0)
    }

    fun submitPhone() {
        viewModelState.value = viewModelState.value.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            loadPinLength()
            viewModelState.value = viewModelState.value.copy(isLoading = false)
        }
    }

    /**
     * A full PIN unlocks a locked pump, otherwise it is checked with the server.
     */
    fun inputPin(pin: String, context: Context) {
        val state = viewModelState.value
        viewModelState.value = state.copy(pinInput = pin, errorCode = 0)
        if (pin.length < state.mPinLength) return
        viewModelScope.launch(Dispatchers.IO) {
            if (relayEntity.getTimeLockRelay() > 0L) {
                viewModelState.value = viewModelState.value.copy(isUnLockLoading = true)
                unlockTank(pin)
            } else {
                viewModelState.value = viewModelState.value.copy(isLoading = true)
                authenticateSms(relayEntity.tankEntity?.id ?: "", state.mPhoneNumber, pin, context, state.cameraAuthorize)
            }
        }
    }

    fun inputSmsCode(code: String, length: Int, context: Context) {
        viewModelState.value = viewModelState.value.copy(smsCode = code, errorCode = 0)
        if (code.length == length) {
            doLoginTank(viewModelState.value.pinInput, context)
        }
    }

    fun checkTimeSms() {
        viewModelScope.launch(Dispatchers.Main) {
            SmsCountDownTimer(this@AuthorizeViewModel).start()
        }
    }

    fun doLoginTank(pin: String, context: Context) {
        val state = viewModelState.value
        viewModelState.value = state.copy(isLoading = true)
        tankLoginRepository.loginTankWithToken(
            viewModelScope, relayEntity, phone = state.mPhoneNumber, sSmsCode = state.smsCode, pin = pin,
            callback = this
        )
    }

    fun lockedPum(relay: RelayEntity, backToPumpList: Boolean, unlock: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            AuthorizeViewModelLockedPum(backToPumpList, this@AuthorizeViewModel, unlock, relay)()
        }
    }

    override fun onClickBack() {
        AuthorizeViewModelRunnableBackToPumpList(this)()
    }

    override fun handleLeftButtonModal(code: String) {
        when (code) {
            // A finished firmware update leaves the rebooted pump: the driver picks it again.
            "3" -> disconnect()
            "3008" -> handlerErrorReLogin()
            else -> super.handleLeftButtonModal(code)
        }
        viewModelState.value = viewModelState.value.copy(errorCode = 0, errorMessage = null)
    }

    override fun handleRightButtonModal(code: String) {
        viewModelState.value = viewModelState.value.copy(errorCode = 0, errorMessage = null)
        super.handleRightButtonModal(code)
    }

    /** Code 1 is the loading dialog, 0 none; either replaces the login's spinner. */
    override fun showLoading(message: String?) = showError(1, message)

    override fun hideLoading() = showError(0)

    override fun showError(errorCodeInput: Int, message: String?) {
        viewModelState.value = viewModelState.value.copy(isLoading = false, errorCode = errorCodeInput, errorMessage = message)
    }

    override fun updateStateProgressInstallOS(errorCode: Int) {
        viewModelState.value = viewModelState.value.copy(
            isLoading = false, errorCode = 69692, stepInstalling = messageProgressUpdateCBOS(errorCode) ?: ""
        )
    }

    override fun updateStateProgressInstallFW(progress: Float) {
        viewModelState.value = viewModelState.value.copy(isLoading = false, errorCode = 2, progressUpdate = progress)
    }

    /** The pump's activation is cleared and the driver is back on the pumps list. */
    override fun disconnect() {
        viewModelScope.launch(Dispatchers.IO) {
            clearRelayActivation(relayEntity.relayId)
            launch(Dispatchers.Main) { navigateAfterDisconnect(relayEntity.relayId) }
        }
    }

    override fun beginLogin(user: UserEntity?) {
        viewModelState.value = viewModelState.value.copy(isLoading = true)
    }

    /**
     * Admin drivers (type 2) go to the admin dashboard, others pick a target.
     */
    override fun loginSuccess(user: UserEntity?, json: JSONObject?) {
        tankLoginRepository.checkSelectTargetState(user)
        // As after a tank login from the pumps list: the authorized pump's inactivity check starts.
        appState?.mainViewModel?.checkPumpStatus(true)
        viewModelScope.launch(Dispatchers.Main) {
            viewModelState.value = viewModelState.value.copy(isLoading = false)
            val route = if (user?.driverType == 2) ScreenSections.AdminDashboard.route else ScreenSections.SelectTarget.route
            appState?.navigateToScreen(route, ScreenSections.Authorize.route)
        }
    }

    override fun responseError(
        errorCode: Int?, httpCode: Int?, message: String?, offlineTransactionLimit: Int?,
        offlineTransactionCount: Int?, listSchedule: List<*>?
    ) {
        viewModelState.value = viewModelState.value.copy(
            isLoading = false,
            pinState = PINState.NONE,
            pinInput = "",
            smsCode = "",
            errorCode = errorCode ?: 0,
            errorMessage = message,
            listSchedule = listSchedule?.filterIsInstance<ScheduleEntity>(),
            mReplayLockCount = AppSettings.instance.getReplayLockCount(relayEntity.relayId)
        )
    }

    /** Offline, the login's wait says it syncs with the device (LCR or CloudBox). */
    override fun startConnectDevice() {
        if (!NetworkHelper.netAvailable) {
            val relay = UserRepository.mCurrentRelayLogin
            showLoading(FuelCloudApp.instance.currentContext.getString(if (relay != null && relay.isLCR) R.string.syncing_lcr else R.string.syncing_data))
        }
    }

    /** Offline, the login's wait says it logs in. */
    override fun startConnectWifi() {
        if (!NetworkHelper.netAvailable) {
            showLoading(FuelCloudApp.instance.currentContext.getString(R.string.LoggingIn))
        }
    }

    override fun forceUpdateOS(user: UserEntity?) {
        handleForceUpdateOS(user)
    }

    override fun forceUpdateFW(user: UserEntity?) {
        user?.let { downloadFWCB2(it) }
    }

    override fun updateSuccess() {
        resetApiServer()
        viewModelState.value = viewModelState.value.copy(isLoading = false, errorCode = 3)
    }

    override fun retryCallAPI() {}

    override fun progressUpdate(progress: Int?, percent: Float?) {
        viewModelState.value = viewModelState.value.copy(isLoading = false, errorCode = progress ?: 0, progressUpdate = percent ?: 0f)
    }
}
