/*
 * Composes LoadCompartmentScreen directly, without calling LaunchTracing first.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.manualloadflow.LoadCompartmentScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Manual load compartment destination.
 */
@Composable
fun LoadCompartmentAnimatedScreen(modifier: Modifier) {
    LoadCompartmentScreen()
}
