package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.activatepump.ActivatePumpScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object ActivateDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The route is Activate while the screen composed below is ActivatePumpScreen.
        LaunchTracing(ScreenSections.Activate.route)
        ActivatePumpScreen()
    }
}
