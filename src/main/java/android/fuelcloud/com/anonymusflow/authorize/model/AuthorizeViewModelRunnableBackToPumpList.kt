/*
 * Leaves the authorize screen for the pump list: it resets the selected product, clears the active
 * pump for the resolved relay, then navigates up.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.data.UserRepository

class AuthorizeViewModelRunnableBackToPumpList(
    private val model: AuthorizeViewModel
){

    operator fun invoke() {
        // Falls back from the selected relay to the current login relay, then to the screen's
        // selected relay; a selected relay with a null relayId also falls through.
        val relayId =  UserRepository.mRelaySelect?.relayId
        ?: (UserRepository.mCurrentRelayLogin ?: model.viewModelState.value.selectedRelay).relayId

        model.viewModelState.value=model.viewModelState.value.copy(
            selectedProduct = 0
        )
        UserRepository.clearActivatePump(FuelCloudApp.instance, isDisconnectFailed = true, relayId = relayId)
        model.appState?.upPress()
    }
}
