package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.view.BulkDeliveryDetailScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object BulkDeliveryDetailDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Tracing is keyed by the BulkDeliveryDetail route; the screen is called with no
        // arguments.
        LaunchTracing(ScreenSections.BulkDeliveryDetail.route)
        BulkDeliveryDetailScreen()
    }
}
