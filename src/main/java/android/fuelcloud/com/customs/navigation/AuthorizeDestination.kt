/*
 * Serves the authorize destination. It calls LaunchTracing with the Authorize route, then composes
 * AuthorizeScreen only while UserRepository.mRelaySelect is set.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.authorize.AuthorizeScreen
import android.fuelcloud.com.data.UserRepository
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AuthorizeAnimatedScreen(modifier: Modifier) {
    // Tracing is called before the check, so it runs even when nothing is drawn.
    LaunchTracing(ScreenSections.Authorize.route)
    // The authorize screen needs a selected relay
    if (UserRepository.mRelaySelect != null) {
        AuthorizeScreen()
    }
}
