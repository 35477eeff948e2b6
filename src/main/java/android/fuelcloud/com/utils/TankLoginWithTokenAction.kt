/*
 * Runs the offline login as one suspend call: it clears pump-activation rows for the relay, loads
 * the relay and looks up the cached user by PIN. The user then passes 2FA, schedule and limit
 * checks in that order. Each failed step makes one responseError call and returns. Only driverType
 * 2 with a loaded relay reaches repository.loginSuccess. Other users end with error 111 or 24,
 * chosen by checkTranLimitHit.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.interfaces.IResponseTankLogin
import android.fuelcloud.utils.DebugLog
import kotlinx.coroutines.CoroutineScope

// Offline login: checks the PIN against users cached for the selected relay.
internal class TankLoginWithTokenAction(
    private val mPinInput: String?,
    private val m2FAPin: String?,
    private val repository: TankLoginRepository,
    private val relayEntity: RelayEntity?,
    private val callBack: IResponseTankLogin?,
    private val viewModelScope: CoroutineScope
) {
    suspend operator fun invoke() {
        DebugLog.e("mPinInput:${mPinInput?.let { "***" }} ||m2FAPin:${m2FAPin?.let { "***" }}")
        // A null relayEntity gives an empty id here. The delete runs before any PIN check, so even
        // a failed login clears these rows.
        repository.appDatabase.pumpActivateDao().deleteByRelayID(relayEntity?.relayId ?: "")
        val relaySelect =
            repository.appDatabase.relayDao().getRelayByID(relayEntity?.relayId ?: "")
        DebugLog.e("relaySelect:$relaySelect")
        val user = getUseOffline(mPinInput ?: "", relaySelect, repository.appDatabase)
        if (user != null) {
            DebugLog.e("User Offline:${user.id} ||${user.name} ||${user.returnToPumpScreen}||${user.fields?.size}")
            // A user with no twofa skips this check. A null m2FAPin fails against any non-empty
            // twofa.
            if (!user.twofa.isNullOrEmpty() && user.twofa != m2FAPin) {
                DebugLog.e("m2FAPin:*** ||User:***")
                callBack?.responseError(400, message = "")
                return
            }
            callBack?.beginLogin(user)

            // beginLogin has already fired, so the callback can see beginLogin followed by 3004.
            // driverType 2 users bypass the schedule.
            if (!checkAccessScheduleForDriver(user.schedule) && user.driverType != 2) {
                callBack?.responseError(
                    3004,
                    message = "",
                    listSchedule = user.schedule
                )
                return
            }

            val volumeUnit = relaySelect?.tankEntity?.getInventoryUnit

            // Without a callback the login goes on even when a limit is hit.
            if (getLimitsData(user, relaySelect, volumeUnit)?.hitLimit(relaySelect?.kfactor ?: 0.0) == true && callBack != null) {
                callBack.responseError(
                    119,
                    message = ""
                )
                return
            }

            // A driverType 2 user whose relay failed to load falls through to the
            // transaction-count branch below.
            if (user.driverType == 2 && relaySelect != null) {
                repository.loginSuccess(
                    viewModelScope,
                    relaySelect,
                    user,
                    callBack
                )
                return
            }

            // A count of -1 maps to 111. Any other count is reported as 24 with the tank's offline
            // limit, which defaults to 3 when unset.
            val transactionCount = repository.checkTranLimitHit(relaySelect, user)
            if (transactionCount == -1) {
                callBack?.responseError(111, message = "")
            } else {
                callBack?.responseError(
                    24,
                    message = "",
                    offlineTransactionLimit = relaySelect?.tankEntity?.offlineTransactionLimit ?: 3,
                    offlineTransactionCount = transactionCount,
                )
            }
            return
        }
        // Reached only when no cached user matches the PIN. It uses the same code 400 as a 2FA
        // mismatch.
        callBack?.responseError(400, message = "")
    }
}
