package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.admin.AdminDashboardScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * This object holds no state, so one instance serves every admin dashboard visit; nothing from the
 * back-stack entry is passed on.
 */
internal object ComposableSingletonsFCAnimatedNavHostKt5 :
    @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        LaunchTracing(ScreenSections.AdminDashboard.route)
        AdminDashboardScreen()
    }
}
