/*
 * Composes LoadProductCompartmentScreen directly, without calling LaunchTracing before it.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.manualloadflow.LoadProductCompartmentScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Manual load product compartment destination.
 */
@Composable
fun LoadProductAnimatedScreen(modifier: Modifier) {
    LoadProductCompartmentScreen()
}
