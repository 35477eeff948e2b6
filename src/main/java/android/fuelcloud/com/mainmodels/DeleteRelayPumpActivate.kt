/*
 * Has the same body as clearRelayPumpActivate: it deletes activation rows for the logged-in relay,
 * or for relayIDActivate when there is no login.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.data.UserRepository

suspend fun MainViewModel.deleteRelayPumpActivate() {
    with(UserRepository) {
        this@deleteRelayPumpActivate.appDatabase.pumpActivateDao()
            .deleteByRelayID(mCurrentRelayLogin?.relayId ?: relayIDActivate)
    }
}
