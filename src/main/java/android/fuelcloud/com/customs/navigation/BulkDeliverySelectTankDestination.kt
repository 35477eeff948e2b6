/*
 * Navigation entry for the bulk delivery tank selection route: hands its route to LaunchTracing,
 * then shows BulkDeliverySelectTankScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.view.BulkDeliverySelectTankScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BulkDeliverySelectTankAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.BulkDeliverySelectTank.route)
    BulkDeliverySelectTankScreen()
}
