/*
 * Sends the entered PIN, with the relay's tank, serial and device ID, to the unlock endpoint. On
 * success it zeroes the relay's lock count and timerLock in settings, in the shared relay list and
 * in the database, then calls lockedPum. On failure it clears the PIN, stops the unlock spinner
 * and shows the error.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.anonymusflow.authorize.data.PINState
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.utils.AppSettings

internal suspend fun AuthorizeViewModel.unlockTank(mPinInput: String) {
    val response = apiService.doUnLockTank(
        tankID = relayEntity.tankEntity?.id,
        pin = mPinInput,
        conIndex = relayEntity.serial ?: "0000000000000000",
        deviceID = relayEntity.deviceID ?: ""
    )
    if (response.status == StatusApi.SUCCESS) {
        AppSettings.instance.setReplayLockCount(relayEntity.relayId, 0)
        relayEntity.timerLock = 0
        UserRepository.listRelay.value?.find { it.relayId == relayEntity.relayId }
            ?.apply { timerLock = 0 }
        appDatabase.relayDao().insertRelay(relayEntity)
        lockedPum(relayEntity, true, true)
    } else {
        // A missing error leaves code 0.
        var code = response.error?.code ?: 0
        // Server codes 1001 and 3000 are reported as error 21
        if (code == 1001 || code == 3000) {
            code = 21
        }
        viewModelState.value = viewModelState.value.copy(
            pinState = PINState.NONE,
            pinInput = "",
            errorCode = code,
            errorMessage = response.error?.msg,
            isUnLockLoading = false
        )
    }
}
