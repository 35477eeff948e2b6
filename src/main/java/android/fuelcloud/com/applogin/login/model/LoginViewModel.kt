/*
 * Runs a three-stage phone login (phone number, then PIN, then SMS code) whose screen state lives
 * in one Compose state object that is replaced by copy on every change. Typed text enters through
 * onTextChanged and inputNumber and is routed by mInputType to inputPhone, inputPin or inputSMS.
 * Each of these fires an API call once its input reaches the required length. Each request runs on
 * the IO dispatcher, and its result is posted to a handler on Main. Success ends in loginSuccess
 * or reLogin and then moveDashboard, while actionBack walks the stages in reverse.
 */
package android.fuelcloud.com.applogin.login.model

import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.CountriesModel
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.applogin.login.data.LoginViewModelState
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.ManagerBiometrics
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.com.utils.openAppSettings
import android.fuelcloud.interfaces.IResponseFetchAppSetting
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.UtilsSharePreference
import android.fuelcloud.utils.convertPhoneNumber as formatPhoneNumber
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class LoginViewModel : BaseViewModel() {
    val tankLoginRepository by inject<TankLoginRepository>()
    /**
     * Every update goes through copy(), which swaps the whole value so Compose observers
     * recompose, and every later read sees the latest fields.
     */
    val viewModelState = mutableStateOf(LoginViewModelState())
    val maxCode = 6
    /**
     * The phone length that triggers the PIN-length lookup. It defaults to 10 and is replaced by
     * the selected country's phoneLength in onSelectFlag.
     */
    private var maxPhone = 10
    /**
     * Holds the unformatted digits sent to the API, while textForeground holds the masked text
     * shown to the user.
     */
    var sPhoneNumber = ""
        private set
    var isShowFlagView = mutableStateOf(false)
        private set
    /**
     * At most one resend timer is held, because startCountDownResendSms cancels any previous one
     * before creating another.
     */
    private var countDownResend: CountDownTimer? = null

    /**
     * Biometrics are offered only when the stored setting equals 1 and the device can
     * authenticate. The US country is selected up front, so the mask and maxPhone are set before
     * the first keystroke.
     */
    init {
        val biometric = if (AppSettings.biometricEnable == 1) true else false
        viewModelState.value = viewModelState.value.copy(
            isShowBiometric = ManagerBiometrics.shared().canAuthenticate() && biometric
        )
        onSelectFlag(CountriesModel.getCountryUS())
    }

    /**
     * Pressing back first closes the country picker if it is open. Otherwise it cancels any
     * pending biometric prompt, sets isExitLogin, and steps back one stage.
     */
    fun actionBack() {
        if (isShowFlagView.value) {
            isShowFlagView.value = false
            return
        }

        ManagerBiometrics.shared().goldfinger?.cancel()
        viewModelState.value = viewModelState.value.copy(isExitLogin = true)

        when (viewModelState.value.mInputType) {
            PinInput.INPUT_PHONE, PinInput.INPUT_PHONE_ERROR -> {
                val appState = appState
                // The pumps-list route is passed twice when that screen is the previous back-stack
                // entry, and once otherwise.
                if (appState?.navController?.previousBackStackEntry?.destination?.route == ScreenSections.PumpsList.route) {
                    appState?.navigateToScreen(
                        ScreenSections.PumpsList.route,
                        ScreenSections.PumpsList.route
                    )
                } else
                    appState?.navigateToScreen(ScreenSections.PumpsList.route)
            }

            // inputPhone and inputPin return early while isLoading is true, so backing out during
            // a request switches the stage without clearing those fields. updateInputType then
            // resets isLoading.
            PinInput.INPUT_PIN, PinInput.INPUT_PIN_ERROR -> {
                inputPhone("")
                inputPin("")
                updateInputType(PinInput.INPUT_PHONE)
            }

            PinInput.INPUT_SMS, PinInput.INPUT_SMS_ERROR -> {
                inputPin("")
                inputSMS("")
                updateInputType(PinInput.INPUT_PIN)
            }

            else -> {}
        }
    }

    /**
     * Each stage change also clears the loading flag and the shared text field, so the new stage
     * starts empty.
     */
    fun updateInputType(input: PinInput) {
        viewModelState.value = viewModelState.value.copy(
            mInputType = input,
            isLoading = false,
            textfield = TextFieldValue("")
        )
    }

    /**
     * The country list is fetched off the main thread, and the result is handed to the handler on
     * Main.
     */
    fun loadUserFlag() {
        viewModelScope.launch(Dispatchers.IO) {
            val api = apiService.getCountriesList()
            viewModelScope.launch(Dispatchers.Main) {
                handleUserFlagResponse(api)
            }
        }
    }

    fun hideKeyBoard(keyboardController: SoftwareKeyboardController?) {
        keyboardController?.hide()
    }

    fun showKeyBoard(
        focusRequester: FocusRequester,
        keyboardController: SoftwareKeyboardController?
    ) {
        viewModelScope.launch {
            android.fuelcloud.com.applogin.login.model.showKeyBoard(focusRequester, keyboardController)
        }
    }

    fun showFlagView() {
        viewModelState.value = viewModelState.value.copy(isLoading = true)
        loadUserFlag()
    }

    /**
     * When a full-length number was rejected, it is cleared so the new country's length applies
     * from scratch. Replacing each # with 0 turns the default "(###) ###-####" into the background
     * mask "(000) 000-0000".
     */
    fun onSelectFlag(model: CountriesModel?) {
        if (viewModelState.value.mInputType == PinInput.INPUT_PHONE_ERROR && sPhoneNumber.length == maxPhone) {
            sPhoneNumber = ""
            inputPhone("")
        }

        maxPhone = model?.phoneLength?.toInt() ?: 10
        val maskFormat = (model?.phoneFormat ?: "(###) ###-####").replace("#", "0")
        viewModelState.value = viewModelState.value.copy(
            selectedCountry = model,
            textBackground = maskFormat, phoneFormat = model?.phoneFormat ?: ""
        )
    }

    /**
     * Null or empty text counts as numeric, so clearing a field still passes through inputNumber.
     * Anything toLong accepts passes: "123" and "-5" are true, "12a" is false, and digit strings
     * past the Long range are false.
     */
    fun isNumeric(str: String?): Boolean {
        if (str == null || str == "") {
            return true
        }
        try {
            str.toLong()
            return true
        } catch (e: NumberFormatException) {
            return false
        }
    }

    /**
     * In the phone-error stage, the old number and error code are dropped before the new text is
     * taken, so the error state clears on the next keystroke.
     */
    fun inputNumber(sNumber: String, function: ((Boolean) -> Unit)?) {
        val input = viewModelState.value.mInputType
        if (!isNumeric(sNumber)) return
        when (input) {
            PinInput.INPUT_PHONE -> inputPhone(sNumber, function)
            PinInput.INPUT_PHONE_ERROR -> {
                sPhoneNumber = ""
                viewModelState.value =
                    viewModelState.value.copy(errorCode = 0)
                inputPhone(sNumber, function)
            }

            PinInput.INPUT_PIN, PinInput.INPUT_PIN_ERROR -> inputPin(sNumber, function)
            PinInput.INPUT_SMS, PinInput.INPUT_SMS_ERROR -> inputSMS(sNumber, function)
            else -> {}
        }
    }

    /**
     * Text longer than maxPIN, or any text while a request is loading, is ignored. With maxPIN 4,
     * entering "1234" stores the PIN and calls apiUserAuthenticate.
     */
    fun inputPin(pin: String, function: ((Boolean) -> Unit)? = null) {
        if (pin.length <= viewModelState.value.maxPIN && !viewModelState.value.isLoading) {
            DebugLog.e("inputPin:" + pin.length)
            viewModelState.value = viewModelState.value.copy(pinNumber = pin)
            if (pin.length == viewModelState.value.maxPIN) {
                apiUserAuthenticate(function)
            }
        }
    }

    /**
     * Once the stored code is 6 digits long, every call returns early, including inputSMS(""), so
     * this method never shortens a full code. The sixth digit starts the SMS login.
     */
    fun inputSMS(smsCode: String, function: ((Boolean) -> Unit)? = null) {
        if (viewModelState.value.mSmsCode.length == maxCode || viewModelState.value.isLoading)
            return

        viewModelState.value = viewModelState.value.copy(mSmsCode = smsCode)
        if (smsCode.length == maxCode) apiLoginWithSmsCode(function)
    }

    /**
     * While a request is loading, input is dropped. A number equal to maxPhone in length, for
     * example 10 digits for the US, starts the PIN-length lookup.
     */
    fun inputPhone(sPhoneNumber: String, function: ((Boolean) -> Unit)? = null) {
        if (viewModelState.value.isLoading) return
        this.sPhoneNumber = sPhoneNumber
        updateUIPhone(this.sPhoneNumber)
        if (this.sPhoneNumber.length == maxPhone) {
            apiUserPINLength(function)
        }
    }

    /**
     * An empty number also resets sPhoneNumber and clears the formatted text.
     */
    fun updateUIPhone(sPhoneNumber: String?) {
        if (TextUtils.isEmpty(sPhoneNumber)) {
            this.sPhoneNumber = ""
            viewModelState.value = viewModelState.value.copy(textForeground = "")
        } else {
            convertPhoneNumber(sPhoneNumber)
        }
    }

    /**
     * Null text is treated as empty, which clears the current stage's input.
     */
    fun onTextChanged(value: String?, function: ((Boolean) -> Unit)?) =
        value.let {
            DebugLog.e("onTextChanged:${value?.length}")
            inputNumber(it ?: "", function)
        }

    fun convertPhoneNumber(mPhoneNumber: String?) {
        // The imported formatter is aliased, since this member shares its name.
        val sPhone = formatPhoneNumber(viewModelState.value.phoneFormat, mPhoneNumber)
        viewModelState.value = viewModelState.value.copy(textForeground = sPhone)
    }

    /**
     * When offline, errorCode is set to 412 without sending a request. Otherwise the country phone
     * code (empty if none is selected) and the raw digits are sent.
     */
    fun apiUserPINLength(function: ((Boolean) -> Unit)?) {
        if (!NetworkHelper.netAvailable) {
            viewModelState.value = viewModelState.value.copy(
                isLoading = false,
                textfield = TextFieldValue(""),
                errorCode = 412
            )
            return
        }

        val clientCode: String? = viewModelState.value.selectedCountry?.phoneCode
        viewModelState.value = viewModelState.value.copy(isLoading = true)

        viewModelScope.launch(Dispatchers.IO) {
            val api = apiService.getUserPINLength(clientCode ?: "", sPhoneNumber)
            viewModelScope.launch(Dispatchers.Main) {
                handlePinLengthResponse(api, function)
            }
        }
    }

    /**
     * A resend is allowed only after the countdown reaches 0. It restarts the 30-second timer and
     * repeats the authenticate call with the stored PIN.
     */
    fun doResend(function: ((Boolean) -> Unit)?) {
        if (viewModelState.value.countDownResend == 0) {
            startCountDownResendSms()
            apiUserAuthenticate(function)
        }
    }

    /**
     * Unlike the other offline branches, this one also clears the PIN. The PIN and country code
     * are read before the coroutine starts, so edits made during the request do not change what is
     * sent.
     */
    fun apiUserAuthenticate(function: ((Boolean) -> Unit)?) {
        if (!NetworkHelper.netAvailable) {
            viewModelState.value = viewModelState.value.copy(
                isLoading = false,
                textfield = TextFieldValue(""),
                pinNumber = "",
                errorCode = 412
            )
            return
        }
        val pinNumber = viewModelState.value.pinNumber
        val clientCode = viewModelState.value.selectedCountry?.phoneCode
        DebugLog.e("doUserAuthenticate: $sPhoneNumber")
        viewModelState.value =
            viewModelState.value.copy(isLoading = true)

        viewModelScope.launch(Dispatchers.IO) {
            val api = apiService.doUserSmsAuthenticate(clientCode ?: "", sPhoneNumber, pinNumber)
            viewModelScope.launch(Dispatchers.Main) {
                handleAuthenticateResponse(api, function)
            }
        }
    }

    /**
     * The user id comes from the user stored in state and is empty if none is set. mSmsCode is
     * read inside the IO coroutine, so it is the value at the moment the coroutine runs.
     */
    fun apiLoginWithSmsCode(function: ((Boolean) -> Unit)?) {
        if (!NetworkHelper.netAvailable) {
            viewModelState.value = viewModelState.value.copy(
                isLoading = false,
                textfield = TextFieldValue(""),
                errorCode = 412
            )
            return
        }
        val userID = viewModelState.value.user?.id ?: ""
        DebugLog.e("doLoginWithSmsCode userID: $userID")

        viewModelState.value =
            viewModelState.value.copy(isLoading = true)

        viewModelScope.launch(Dispatchers.IO) {
            val api = apiService.doUserLogin(userID, viewModelState.value.mSmsCode)

            viewModelScope.launch(Dispatchers.Main) {
                handleSmsCodeLoginResponse(api, function)
            }
        }
    }

    /**
     * The user's phone is overwritten with the raw digits before the response and PIN are passed
     * to the main view model. The user settings are then fetched. On failure, the screen goes back
     * to the phone-error stage with the server's code and message.
     */
    fun loginSuccess(result: SmsAuthenticateResponse?) {
        viewModelState.value =
            viewModelState.value.copy(isExitLogin = true)

        result?.user?.phone = sPhoneNumber
        appState?.mainViewModel?.updateUserLogin(result, viewModelState.value.pinNumber)
        tankLoginRepository.fetchUserSetting(viewModelScope, object : IResponseFetchAppSetting {
            override fun responseError(errCode: Int?, errMessage: String?) {
                viewModelState.value = viewModelState.value.copy(
                    mInputType = PinInput.INPUT_PHONE_ERROR,
                    isLoading = false,
                    errorCode = errCode,
                    messageError = errMessage
                )
            }

            override fun responseSuccess(response: AppSettingResponse?) {
                // The settings callback may arrive off the main thread, so the completion step is
                // moved onto Main.
                viewModelScope.launch(Dispatchers.Main) {
                    response?.let { android.fuelcloud.com.applogin.login.model.responseSuccess(this@LoginViewModel, it) }
                }
            }
        })
    }

    /**
     * The timer runs 30 seconds with 1-second ticks, and each tick lowers the shown value by one
     * from 30. onFinish forces the value to 0, so the count always ends at zero however many ticks
     * arrived.
     */
    fun startCountDownResendSms() {
        endCountDownResend()
        viewModelState.value = viewModelState.value.copy(countDownResend = 30)

        countDownResend =
            object : CountDownTimer(30000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    viewModelState.value = viewModelState.value.copy(
                        countDownResend = viewModelState.value.countDownResend - 1
                    )
                }

                override fun onFinish() {
                    viewModelState.value = viewModelState.value.copy(countDownResend = 0)
                }
            }.also { it.start() }

    }

    fun endCountDownResend() {
        countDownResend?.cancel()
        countDownResend = null
    }

    /**
     * Nothing happens unless a stored login exists. The result reaches callBack through
     * BiometricCallback, which also receives this view model.
     */
    fun authenticateBiometric(callBack: (Boolean) -> Unit) {
        if (AppSettings.userLogin != null)
            ManagerBiometrics.shared().authenticateBiometric(BiometricCallback(callBack, this))
    }

    /**
     * When online, the stored token is written to preferences before the token refresh for the
     * stored user id. On success, the new response is saved, the user is marked logged in, and the
     * app moves to the dashboard. When offline, the user is marked logged in and sent to the
     * dashboard without any refresh.
     */
    fun reLogin() {
        if (NetworkHelper.netAvailable) {
            viewModelState.value =
                viewModelState.value.copy(isLoading = true)

            viewModelScope.launch(Dispatchers.IO) {
                val userId = AppSettings.userLogin?.user?.id ?: ""
                UtilsSharePreference.updateUserToken(
                    FuelCloudApp.instance,
                    AppSettings.userLogin?.token?.token ?: "",
                    AppSettings.userLogin?.user?.id ?: ""
                )

                val api = apiService.doRefreshToken(userId)
                if (api.data != null) {
                    // The cast assumes a refresh response with data is always a
                    // SmsAuthenticateResponse.
                    AppSettings.getInstance().updateAuthenticateResponse(api.data as SmsAuthenticateResponse)
                    AppSettings.getInstance().updateLogged(true)
                    AppSettings.getInstance().recheckLogin()
                    moveDashboard()
                } else viewModelState.value = viewModelState.value.copy(
                    isLoading = false,
                    errorCode = api.error?.code ?: 0,
                    messageError = api.error?.msg ?: ""
                )
            }
        } else {
            AppSettings.getInstance().updateLogged(true)
            AppSettings.getInstance().recheckLogin()
            moveDashboard()
        }
    }

    /**
     * This launches on viewModelScope's default Main dispatcher. needReFetch defaults to true.
     */
    fun moveDashboard(needReFetch: Boolean = true) {
        viewModelScope.launch {
            moveDashboardCoroutine(this@LoginViewModel, needReFetch)
        }
    }

    /**
     * Navigation is started before the biometric choice is stored.
     */
    fun enableBiometric(isEnable: Boolean) {
        moveDashboard()
        AppSettings.getInstance().biometricEnable = isEnable
    }

    /**
     * The error dialog is cleared for every code. Code "411" also opens the app's system settings.
     */
    override fun handleRightButtonModal(code: String) {
        if (code == "411") {
            viewModelState.value = viewModelState.value.copy(errorCode = 0, messageError = "")
            openAppSettings(FuelCloudApp.instance)
        } else viewModelState.value = viewModelState.value.copy(errorCode = 0, messageError = "")
    }

    /**
     * Code "3008" turns biometrics off and hides the biometric option. Codes "3016" and "3014"
     * send the user back to phone entry and clear the number, PIN, SMS code and lock time. Any
     * other code only dismisses the dialog.
     */
    override fun handleLeftButtonModal(code: String) {
        when (code) {
            "3008" -> {
                AppSettings.getInstance().biometricEnable = false
                viewModelState.value = viewModelState.value.copy(
                    errorCode = 0,
                    messageError = "",
                    isShowBiometric = false
                )
            }

            "3016", "3014" -> {
                sPhoneNumber = ""
                inputPhone("")
                inputPin("")
                inputSMS("")
                viewModelState.value = viewModelState.value.copy(
                    mInputType = PinInput.INPUT_PHONE,
                    errorCode = 0,
                    messageError = "",
                    lockTime = 0L
                )
            }

            else -> viewModelState.value = viewModelState.value.copy(errorCode = 0, messageError = "")
        }
    }
}
