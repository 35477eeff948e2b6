/*
 * Handles the outcome of a locked-pump prompt on the authorize screen. It either hands navigation
 * back to the main view model with the unlock flag, or stays on the screen and resets its state
 * onto the given relay.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

import android.fuelcloud.com.anonymusflow.authorize.data.PINState
import android.fuelcloud.databases.RelayEntity

class AuthorizeViewModelLockedPum(
    private val backToPumpList : Boolean,
    private val model : AuthorizeViewModel,
    private val unlock : Boolean,
    private val relayEntity: RelayEntity
){
    operator fun invoke() {
        if(backToPumpList){
            model.appState?.mainViewModel?.navigationFromAuthorize(unlock)
        }else{
            // Clears PIN entry, the product and the keypad selection, and turns off camera
            // authorization, so the screen starts over on relayEntity.
            model.viewModelState.value=model.viewModelState.value.copy(
                selectedRelay = relayEntity,
                currentLoginState = PINState.NONE,
                defaultPinSpot = "",
                selectedProduct = 0,
                numberPadItemSelected = 0,
                cameraAuthorize = false
            )
        }

    }
}
