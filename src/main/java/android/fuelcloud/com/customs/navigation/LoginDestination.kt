/*
 * Composes LoginScreen as a destination after passing the Login route to LaunchTracing.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.login.LoginScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LoginAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Login.route)
    LoginScreen()
}
