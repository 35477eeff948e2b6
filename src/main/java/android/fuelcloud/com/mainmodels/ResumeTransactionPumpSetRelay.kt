/*
 * Stores the resumed transaction's relay ID as the shared active relay in UserRepository.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.PumpActivateEntity

suspend fun resumeTransactionPumpSetRelay(pumpResume: PumpActivateEntity) {
    UserRepository.relayIDActivate = pumpResume.relayID
}
