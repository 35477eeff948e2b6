package android.fuelcloud.com.applogin.login.utils

import android.fuelcloud.com.applogin.login.model.LoginViewModel
import android.fuelcloud.com.applogin.login.model.PinInput

import androidx.compose.runtime.Composable

/**
 * The SMS step: one box per digit of the code sent to the phone, the typed digits shown.
 */
@Composable
fun SMSView(loginViewModel: LoginViewModel, onClick: () -> Unit) {
    val state = loginViewModel.viewModelState.value
    DigitBoxes(loginViewModel.maxCode, state.mSmsCode.map { it.toString() }, state.mInputType == PinInput.INPUT_SMS_ERROR, onClick)
}
