/*
 * Applies the reply to an SMS code login. A failure clears the entered code and shows an SMS error
 * with the server's code, message and lock time, then shows the keyboard after 100 ms. On success
 * the keyboard is hidden before the reply is handed to loginSuccess.
 */
package android.fuelcloud.com.applogin.login.model

import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.api.resmodel.StatusApi
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

internal suspend fun LoginViewModel.handleSmsCodeLoginResponse(response: ResponseApi<*>, onShowKeyBoard: ((Boolean) -> Unit)?) {
    if (response.status != StatusApi.SUCCESS) {
        viewModelState.value = viewModelState.value.copy(
            mInputType = PinInput.INPUT_SMS_ERROR,
            isLoading = false,
            textfield = TextFieldValue(""),
            mSmsCode = "",
            errorCode = response.error?.code,
            messageError = response.error?.msg,
            lockTime = response.error?.dataError?.lockTime ?: 0
        )
        delay(100)
        onShowKeyBoard?.invoke(true)
    } else {
        onShowKeyBoard?.invoke(false)
        loginSuccess(response.data as SmsAuthenticateResponse?)
    }
}
