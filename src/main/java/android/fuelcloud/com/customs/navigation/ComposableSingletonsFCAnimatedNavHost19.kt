package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.compartment.view.OffloadCompartmentScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Destination content for the offload compartment step; the back stack entry is ignored.
 */
internal object ComposableSingletonsFCAnimatedNavHost19 {

	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			OffloadCompartmentScreen()
		}

}
