package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.startshift.SelectTruckScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object SelectTruckDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // No tracing call precedes this screen, unlike the other destinations here.
        SelectTruckScreen()
    }
}
