/*
 * Navigation destination for choosing a target: the SelectTarget route from ScreenSections goes to
 * LaunchTracing, then SelectTargetScreen is composed.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.selecttarget.SelectTargetScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SelectTargetAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.SelectTarget.route)
    SelectTargetScreen()
}
