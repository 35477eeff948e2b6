/*
 * Chooses where to go after an authorization attempt. An unlocked pump shows a notice and opens
 * the pump list; otherwise the screen goes back one step.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.disConnectWifi

suspend fun navigationFromAuthorize(vm: MainViewModel, isUnlocked: Boolean) {
    if (isUnlocked) {
        vm.updateNotification(FuelCloudApp.instance.currentContext.getString(R.string.pump_unlocked))
        vm.appState?.navigateToScreen(
            ScreenSections.PumpsList.route,
            ScreenSections.PumpsList.route
        )
    } else {
        val allPumps = FuelCloudApp.instance.pumpService?.getAllPumps()
        // Only a list that is actually empty disconnects Wi-Fi. A missing pump service yields
        // null, which is not 0.
        if (allPumps?.size == 0) {
            disConnectWifi(FuelCloudApp.instance.currentContext)
        }
        vm.appState?.upPress()
    }
}
