/*
 * Clears the relay's pump activation in UserRepository, then navigates to the pumps list. A null
 * appState skips navigation but not the clearing.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository

internal fun AuthorizeViewModel.navigateAfterDisconnect(relayID: String) {
    UserRepository.clearActivatePump(
        FuelCloudApp.instance,
        relayId = relayID
    )
    appState?.navigateToScreen(
        ScreenSections.PumpsList.route,
        ScreenSections.Authorize.route
    )
}
