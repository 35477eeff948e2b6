/*
 * Reports the given screen to Firebase, tagged "userLogin" when an app user is logged in and
 * "anonymous" otherwise.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.firebase.FirebaseLogEvents

class CheckScreenSelectionAction(
    private val currentScreen: String
) {
    operator fun invoke() {
        // upload firebase
        FirebaseLogEvents.updateScreen(
            currentScreen,
            if (AppSettings.isUserAppLoggedIn()) "userLogin" else "anonymous"
        )
    }
}
