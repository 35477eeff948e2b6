package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.bulkdelivery.bulksummary.view.BulkDeliverySummaryScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object BulkDeliverySummaryDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        LaunchTracing(ScreenSections.BulkDeliverySummary.route)
        // Composes the dedicated bulk delivery summary screen, separate from
        // TransactionsSummaryScreen used by TransactionsBulkDeliverySummaryDestination.
        BulkDeliverySummaryScreen()
    }
}
