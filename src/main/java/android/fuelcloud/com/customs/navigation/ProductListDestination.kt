package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.pumpslist.ProductListScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ProductListDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Tracing is keyed by the ProductList route before the screen is composed.
        LaunchTracing(ScreenSections.ProductList.route)
        ProductListScreen()
    }
}
