/*
 * Applies the reply to a PIN-length lookup. On success the screen switches to PIN entry, with
 * maxPIN taken from the reply. On failure it switches to a phone error that carries the server's
 * code, message and lock time. Both paths then wait 100 ms and request the keyboard.
 */
package android.fuelcloud.com.applogin.login.model

import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.UserPINLengthResponse
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

internal suspend fun LoginViewModel.handlePinLengthResponse(response: ResponseApi<*>, onShowKeyBoard: ((Boolean) -> Unit)?) {
    if (response.status == StatusApi.SUCCESS) {
        // A missing body or pin_length falls back to 5 digits.
        val pinLength = (response.data as UserPINLengthResponse?)?.pin_length ?: 5
        viewModelState.value = viewModelState.value.copy(
            mInputType = PinInput.INPUT_PIN,
            isLoading = false,
            textfield = TextFieldValue(""),
            maxPIN = pinLength,
            lockTime = 0L
        )
    } else {
        viewModelState.value = viewModelState.value.copy(
            mInputType = PinInput.INPUT_PHONE_ERROR,
            isLoading = false,
            textfield = TextFieldValue(""),
            errorCode = response.error?.code,
            messageError = response.error?.msg,
            lockTime = response.error?.dataError?.lockTime ?: 0
        )
    }
    delay(100)
    onShowKeyBoard?.invoke(true)
}
