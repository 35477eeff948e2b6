package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.restrictions.RestrictionsScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHostKt8 :
    @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The route constant must stay the Restrictions section so tracing attributes this screen
        // to it whenever it is shown.
        LaunchTracing(ScreenSections.Restrictions.route)
        RestrictionsScreen()
    }
}
