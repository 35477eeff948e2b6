package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.networkpump.PumpingNetworkScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHostKt41 :
    @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Keep this route in step with the screen below; a mismatch would tag PumpingNetworkScreen
        // under another section.
        LaunchTracing(ScreenSections.PumpingNetwork.route)
        PumpingNetworkScreen()
    }
}
