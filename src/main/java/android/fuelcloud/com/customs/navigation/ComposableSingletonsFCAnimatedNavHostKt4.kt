package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.login.LoginScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHostKt4 :
    @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Tracing is tagged with ScreenSections.Login.route and called before LoginScreen, so both
        // run in this destination's composition.
        LaunchTracing(ScreenSections.Login.route)
        LoginScreen()
    }
}
