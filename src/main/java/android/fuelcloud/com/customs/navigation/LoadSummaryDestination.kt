/*
 * Composes LoadSummaryScreen as a destination, without calling LaunchTracing.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.manualloadflow.LoadSummaryScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LoadSummaryAnimatedScreen(modifier: Modifier) {
    LoadSummaryScreen()
}
