package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.register.view.OffloadRegisterScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Offload register destination.
 */
@Composable
fun OffLoadRegisterAnimatedScreen(modifier: Modifier) {
    OffloadRegisterScreen()
}
