/*
 * After a transaction error, clears the activated pump first, then navigates to the redirect that
 * the main state picks for the current screen and error code, or to the pumps list when there is
 * no redirect.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.alert.disconnectReconnect
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository

suspend fun MainViewModel.handleTransactionError(errorCode: String) {
    UserRepository.clearActivatePump(FuelCloudApp.instance)
    val screenRedirect = viewMainState.value.getScreenRedirect(
        currentScreen,
        errorCode
    )
    if (screenRedirect != null) {
        // Codes that disconnectReconnect accepts skip the redirect and go to the pumps list.
        if (disconnectReconnect(errorCode)) {
            appState?.navigateToScreen(ScreenSections.PumpsList.route, ScreenSections.PumpsList.route)
        } else {
            appState?.navigateToScreen(screenRedirect, currentScreen)
        }
    } else {
        appState?.navigateToScreen(ScreenSections.PumpsList.route, ScreenSections.PumpsList.route)
    }
}
