/*
 * Dashboard navigation entry: hands the Dashboard route to LaunchTracing, then shows
 * DashBoardScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.dashboard.DashBoardScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun DashboardAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Dashboard.route)
    DashBoardScreen()
}
