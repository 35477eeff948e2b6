package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.setting.SettingScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHostKt7 :
    @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit {
    /**
     * Neither the animation scope nor the back-stack entry is used; SettingScreen gets no
     * arguments from navigation.
     */
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        LaunchTracing(ScreenSections.Setting.route)
        SettingScreen()
    }
}
