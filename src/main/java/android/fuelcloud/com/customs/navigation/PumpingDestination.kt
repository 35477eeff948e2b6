package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.pumping.PumpingScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Pumping destination; no navigation arguments reach PumpingScreen.
 */
@Composable
fun PumpingAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Pumping.route)
    PumpingScreen()
}
