package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.compartment.view.OffloadCompartmentScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Destination content for the offload compartment step.
 */
@Composable
fun OffLoadCompartmentAnimatedScreen(modifier: Modifier) {
    OffloadCompartmentScreen()
}
