/*
 * Handles a relay whose resume failed. If resumes are still pending, it drops that relay from the
 * pump service's resume list, sets processingCommand to 11 and backs out of the pump-in-use
 * screen.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.utils.DebugLog

suspend fun MainViewModel.resumeTransactionPumpFailure(relay: RelayEntity) {
    val listPumpCheck =
        viewMainState.value.transactionsNeedResume
    // A null or empty pending list makes the whole call do nothing.
    if (listPumpCheck?.isNotEmpty() == true) {
        FuelCloudApp.instance.pumpService?.removePumpResume(relay.relayId)
        DebugLog.e("resumeTransaction fail 1: ${viewMainState.value.transactionsNeedResume?.size}")
        viewMainState.value =
            viewMainState.value.copy(processingCommand = 11)
        if (currentScreen == ScreenSections.PumpInUse.route) {
            appState?.upPress()
        }
    }
}
