/*
 * Moves the login screen to its next state after a PIN authentication reply. A failed call clears
 * the PIN and shows a PIN error. A successful reply goes to loginSuccess when it has both a user
 * and a token, and to SMS entry with a resend countdown when it has a driver instead. Any other
 * successful reply shows a PIN error with code 3006. Every branch except the loginSuccess one ends
 * by showing the keyboard.
 */
package android.fuelcloud.com.applogin.login.model

import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.databases.UserEntity
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

internal suspend fun LoginViewModel.handleAuthenticateResponse(response: ResponseApi<*>, onShowKeyBoard: ((Boolean) -> Unit)?) {
    if (response.status != StatusApi.SUCCESS) {
        viewModelState.value = viewModelState.value.copy(
            pinNumber = "",
            mInputType = PinInput.INPUT_PIN_ERROR,
            isLoading = false,
            errorCode = response.error?.code,
            messageError = response.error?.msg,
            textfield = TextFieldValue(""),
            lockTime = response.error?.dataError?.lockTime ?: 0
        )
        delay(100)
    } else {
        // Null data makes user, driver and token all null, so the reply lands in the 3006 branch.
        val user: UserEntity? = (response.data as SmsAuthenticateResponse?)?.user
        val driver = (response.data as SmsAuthenticateResponse?)?.driver
        val token = (response.data as SmsAuthenticateResponse?)?.token

        if (user != null && token != null) {
            loginSuccess(response.data as SmsAuthenticateResponse?)
            // Returning here skips the keyboard request at the end of the function.
            return
        } else if (driver != null) {
            // Driver account: continue with SMS verification
            viewModelState.value = viewModelState.value.copy(
                mInputType = PinInput.INPUT_SMS,
                isLoading = false,
                textfield = TextFieldValue(""),
                user = driver,
                lockTime = 0L
            )
            startCountDownResendSms()
            delay(100)
        } else {
            viewModelState.value = viewModelState.value.copy(
                mInputType = PinInput.INPUT_PIN_ERROR,
                isLoading = false,
                pinNumber = "",
                textfield = TextFieldValue(""),
                errorCode = 3006,
                messageError = "",
                lockTime = response.error?.dataError?.lockTime ?: 0
            )
            delay(100)
        }
    }
    onShowKeyBoard?.invoke(true)
}
