/*
 * Deletes the pump-activation rows for the relay of the current relay login, or for
 * relayIDActivate when there is no such login.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.data.UserRepository

suspend fun MainViewModel.clearRelayPumpActivate() {
    with(UserRepository) {
        this@clearRelayPumpActivate.appDatabase.pumpActivateDao()
            .deleteByRelayID(mCurrentRelayLogin?.relayId ?: relayIDActivate)
    }
}
