package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.pumpslist.PumpsListScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object PumpsListDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // LaunchTracing runs first in each composition, keyed by the PumpsList route.
        LaunchTracing(ScreenSections.PumpsList.route)
        PumpsListScreen()
    }
}
