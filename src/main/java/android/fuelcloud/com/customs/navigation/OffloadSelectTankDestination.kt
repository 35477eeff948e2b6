package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.selecttank.view.OffloadSelectTankScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Offload select-tank destination; the screen gets no route arguments from the entry.
 */
@Composable
fun OffLoadSelectTankAnimatedScreen(modifier: Modifier) {
    OffloadSelectTankScreen()
}
