package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.pumping.PumpingScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Single shared instance for the pumping destination; scope and entry are ignored, so no
 * navigation arguments reach PumpingScreen.
 */
internal object ComposableSingletonsFCAnimatedNavHostKt40 :
    @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        LaunchTracing(ScreenSections.Pumping.route)
        PumpingScreen()
    }
}
