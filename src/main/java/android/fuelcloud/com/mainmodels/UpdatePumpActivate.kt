/*
 * Flags a pump activation as needing resume, then saves it through the DAO's update.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.databases.PumpActivateEntity

suspend fun MainViewModel.updatePumpActivate(pumActivate: PumpActivateEntity) {
    pumActivate.needResume = true
    appDatabase.pumpActivateDao().update(pumActivate)
}
