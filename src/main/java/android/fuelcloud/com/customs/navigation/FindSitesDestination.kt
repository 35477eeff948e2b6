package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.findsites.FindSitesScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object FindSitesDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The route passed to LaunchTracing must be FindSites, matching the screen rendered below.
        LaunchTracing(ScreenSections.FindSites.route)
        FindSitesScreen()
    }
}
