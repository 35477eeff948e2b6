/*
 * Pumps list navigation entry: hands the PumpsList route to LaunchTracing, then shows
 * PumpsListScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.pumpslist.PumpsListScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PumpsListAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.PumpsList.route)
    PumpsListScreen()
}
