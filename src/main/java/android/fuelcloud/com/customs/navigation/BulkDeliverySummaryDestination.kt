/*
 * Navigation entry for the bulk delivery summary route: hands its route to LaunchTracing, then
 * shows BulkDeliverySummaryScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.bulkdelivery.bulksummary.view.BulkDeliverySummaryScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BulkDeliverySummaryAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.BulkDeliverySummary.route)
    BulkDeliverySummaryScreen()
}
