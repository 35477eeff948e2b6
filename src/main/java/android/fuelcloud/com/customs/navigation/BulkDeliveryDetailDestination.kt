/*
 * Navigation entry for the bulk delivery detail route: hands its route to LaunchTracing, then
 * shows BulkDeliveryDetailScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.view.BulkDeliveryDetailScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BulkDeliveryDetailAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.BulkDeliveryDetail.route)
    BulkDeliveryDetailScreen()
}
