/*
 * Clears the saved activated pump in UserRepository, then navigates to the pumps list, passing its
 * route as both navigation arguments.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository

suspend fun MainViewModel.clearPumpAndOpenList() {
    UserRepository.clearActivatePump(FuelCloudApp.instance)
    appState?.navigateToScreen(ScreenSections.PumpsList.route, ScreenSections.PumpsList.route)
}
