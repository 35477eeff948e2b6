/*
 * Composes DeliverySiteScreen directly as its destination, without calling LaunchTracing first.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.deliveryloadflow.DeliverySiteScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Delivery site destination.
 */
@Composable
fun DeliverySiteAnimatedScreen(modifier: Modifier) {
    DeliverySiteScreen()
}
