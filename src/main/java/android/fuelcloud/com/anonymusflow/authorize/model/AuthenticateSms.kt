/*
 * Sends the phone, PIN and tank ID to the SMS-authenticate endpoint and moves the shared
 * viewModelState to the next step. On success, the response's smsVerifyAuthenticate flag chooses
 * between showing SMS entry (then starting checkTimeSms) and logging in at once through
 * doLoginTank. On failure, the state returns to phone entry carrying the server error.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

import android.content.Context
import android.fuelcloud.api.resmodel.AuthenticateResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.anonymusflow.authorize.data.PINState
import android.fuelcloud.com.utils.AppSettings

internal suspend fun AuthorizeViewModel.authenticateSms(
    tankID: String,
    phone: String,
    pinCode: String,
    mContext: Context,
    mScanCode: Boolean
) {
    val res = apiService.doSmsAuthenticate(
        phone = phone,
        pin = pinCode,
        tankID = tankID
    )
    if (res.status == StatusApi.SUCCESS) {
        // A missing payload, or one that is not an AuthenticateResponse, counts as no SMS step and
        // falls through to doLoginTank.
        if ((res.data as? AuthenticateResponse)?.smsVerifyAuthenticate == 1) {
            viewModelState.value = viewModelState.value.copy(
                pinState = PINState.SHOW_SMS,
                errorCode = 0,
                isLoading = false
            )
            checkTimeSms()
        } else {
            // Logs in with the PIN held in state, not with the pinCode argument.
            doLoginTank(viewModelState.value.pinInput, context = mContext)
        }
    } else {
        // Both branches return to phone entry and clear isLoading. Only the non-scan branch
        // refreshes mReplayLockCount.
        if (mScanCode) {
            viewModelState.value = viewModelState.value.copy(
                pinState = PINState.SHOW_PHONE,
                pinInput = "",
                errorCode = res.error?.code ?: 0,
                errorMessage = res.error?.msg,
                smsCode = "",
                isLoading = false
            )
        } else {
            viewModelState.value = viewModelState.value.copy(
                pinState = PINState.SHOW_PHONE,
                pinInput = "",
                errorCode = res.error?.code ?: 0,
                errorMessage = res.error?.msg,
                smsCode = "",
                mReplayLockCount = AppSettings
                    .instance
                    .getReplayLockCount(relayEntity.relayId),
                isLoading = false
            )
        }
    }
}
