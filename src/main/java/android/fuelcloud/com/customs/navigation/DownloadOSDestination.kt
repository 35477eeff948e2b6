package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.downloados.view.DownloadOSScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object DownloadOSDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Passes the DownloadOS route to LaunchTracing, then composes DownloadOSScreen in the same
        // composable.
        LaunchTracing(ScreenSections.DownloadOS.route)
        DownloadOSScreen()
    }
}
