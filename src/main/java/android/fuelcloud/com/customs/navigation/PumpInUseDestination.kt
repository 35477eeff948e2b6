/*
 * Navigation destination for the pump-in-use view: it passes the PumpInUse route to LaunchTracing
 * before composing PumpInUseScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.pumpinuse.PumpInUseScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PumpInUseAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.PumpInUse.route)
    PumpInUseScreen()
}
