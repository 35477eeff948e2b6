/*
 * Navigation destination that passes the Welcome route to LaunchTracing and then composes
 * WelcomeScreen as its content.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.welcome.WelcomeScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun WelcomeAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Welcome.route)
    WelcomeScreen()
}
