package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.selecttarget.SelectTargetScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object SelectTargetDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The route passed to LaunchTracing should stay SelectTarget, the route this destination
        // object represents.
        LaunchTracing(ScreenSections.SelectTarget.route)
        SelectTargetScreen()
    }
}
