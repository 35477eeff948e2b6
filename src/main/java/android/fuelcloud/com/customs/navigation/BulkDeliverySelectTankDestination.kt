package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.view.BulkDeliverySelectTankScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object BulkDeliverySelectTankDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Tracing is keyed by the BulkDeliverySelectTank route; the screen is called with no
        // arguments.
        LaunchTracing(ScreenSections.BulkDeliverySelectTank.route)
        BulkDeliverySelectTankScreen()
    }
}
