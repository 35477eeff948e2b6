package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.networkpump.PumpingNetworkScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PumpingNetworkAnimatedScreen(modifier: Modifier) {
    // Keep this route in step with the screen below; a mismatch would tag PumpingNetworkScreen
    // under another section.
    LaunchTracing(ScreenSections.PumpingNetwork.route)
    PumpingNetworkScreen()
}
