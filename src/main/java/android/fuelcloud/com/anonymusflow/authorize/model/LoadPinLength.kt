/*
 * Fetches the PIN length for the phone number in state and the relay's tank ID. Success stores the
 * length and clears pinState and the error code. Failure returns to phone entry with the server
 * error.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

import android.fuelcloud.api.resmodel.PinLengthResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.anonymusflow.authorize.data.PINState

internal suspend fun AuthorizeViewModel.loadPinLength() {
    val phoneNumber = viewModelState.value.mPhoneNumber
    val clientID = relayEntity.tankEntity?.id
    val res = apiService.getPinLength(phone = phoneNumber, clientID = clientID)
    if (res.status == StatusApi.SUCCESS) {
        // Falls back to 5 digits when the payload is missing or of another type.
        val pinPad = (res.data as? PinLengthResponse)?.pinLength ?: 5
        viewModelState.value = viewModelState.value.copy(
            mPinLength = pinPad,
            pinState = PINState.NONE,
            errorCode = 0
        )
    } else {
        viewModelState.value = viewModelState.value.copy(
            pinState = PINState.SHOW_PHONE,
            errorCode = res.error?.code ?: 0,
            errorMessage = res.error?.msg,
            smsCode = ""
        )
    }
}
