package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.pumpinuse.PumpInUseScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object PumpInUseDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Passes this destination's own route to LaunchTracing, ahead of the screen content.
        LaunchTracing(ScreenSections.PumpInUse.route)
        PumpInUseScreen()
    }
}
