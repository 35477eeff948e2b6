/*
 * Navigation destination that composes DeliveryProductScreen directly; unlike the sibling
 * destinations, it makes no LaunchTracing call and uses no ScreenSections route.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.deliveryloadflow.DeliveryProductScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Destination entry point; renders DeliveryProductScreen.
 */
@Composable
fun DeliveryProductAnimatedScreen(modifier: Modifier) {
    DeliveryProductScreen()
}
