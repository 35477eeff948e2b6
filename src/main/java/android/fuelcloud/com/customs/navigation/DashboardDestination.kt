package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.dashboard.DashBoardScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object DashboardDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Traces the Dashboard route, then composes DashBoardScreen with no arguments.
        LaunchTracing(ScreenSections.Dashboard.route)
        DashBoardScreen()
    }
}
