package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.pumping.view.OffloadPumpingScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Offload pumping destination.
 */
@Composable
fun OffLoadPumpingAnimatedScreen(modifier: Modifier) {
    OffloadPumpingScreen()
}
