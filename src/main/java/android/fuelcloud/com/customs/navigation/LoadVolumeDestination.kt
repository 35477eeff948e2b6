/*
 * Composes LoadVolumeScreen as a destination, without calling LaunchTracing.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.manualloadflow.LoadVolumeScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LoadVolumeAnimatedScreen(modifier: Modifier) {
    LoadVolumeScreen()
}
