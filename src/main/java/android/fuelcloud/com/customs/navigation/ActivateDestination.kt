/*
 * Navigation destination for pump activation: it calls LaunchTracing with the Activate route
 * before composing ActivatePumpScreen as its only content.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.activatepump.ActivatePumpScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ActivateAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Activate.route)
    ActivatePumpScreen()
}
