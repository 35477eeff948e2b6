package android.fuelcloud.com.anonymusflow.authorize.model

import android.content.Context
import android.fuelcloud.com.anonymusflow.authorize.data.AuthorizeState
import android.fuelcloud.com.anonymusflow.authorize.data.PINState
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.ScheduleEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.interfaces.IResponseTankLogin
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
 * the PIN unlocks it instead.
 */
class AuthorizeViewModel : BaseViewModel(), IResponseTankLogin {
    val tankLoginRepository: TankLoginRepository by inject()

    // The route opens only with a pump selected.
    val relayEntity: RelayEntity = UserRepository.mRelaySelect ?: UserRepository.mCurrentRelayLogin ?: RelayEntity()

    val viewModelState: MutableState<AuthorizeState> = mutableStateOf(
        AuthorizeState(
            selectedRelay = relayEntity,
            mReplayLockCount = AppSettings.instance.getReplayLockCount(relayEntity.relayId)
        )
    )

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
        super.handleLeftButtonModal(code)
        viewModelState.value = viewModelState.value.copy(errorCode = 0, errorMessage = null)
    }

    override fun handleRightButtonModal(code: String) {
        viewModelState.value = viewModelState.value.copy(errorCode = 0, errorMessage = null)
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

    override fun startConnectDevice() {}

    override fun startConnectWifi() {}

    override fun forceUpdateOS(user: UserEntity?) {
        responseError(69693)
    }

    override fun forceUpdateFW(user: UserEntity?) {
        responseError(69693)
    }

    override fun updateSuccess() {}

    override fun retryCallAPI() {}

    override fun progressUpdate(progress: Int?, percent: Float?) {}
}
