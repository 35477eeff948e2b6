/*
 * Navigation destination that composes DeliveryRegisterScreen alone, with no LaunchTracing call
 * beforehand and no ScreenSections route involved, unlike the traced destinations.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.deliveryloadflow.DeliveryRegisterScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Destination entry point; renders DeliveryRegisterScreen.
 */
@Composable
fun DeliveryRegisterAnimatedScreen(modifier: Modifier) {
    DeliveryRegisterScreen()
}
