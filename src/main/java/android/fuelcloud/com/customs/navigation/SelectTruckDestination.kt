/*
 * Truck selection navigation entry that shows SelectTruckScreen directly, with no LaunchTracing
 * call before it.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.startshift.SelectTruckScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BulkSelectTruckAnimatedScreen(modifier: Modifier) {
    SelectTruckScreen()
}
