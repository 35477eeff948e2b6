package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.menu.menuview.MenuScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHostKt6 :
    @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The trace call comes before MenuScreen, so it enters composition first each time this
        // destination is composed.
        LaunchTracing(ScreenSections.Menu.route)
        MenuScreen()
    }
}
