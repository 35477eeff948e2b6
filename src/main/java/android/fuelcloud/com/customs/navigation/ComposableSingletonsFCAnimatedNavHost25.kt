package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.manualloadflow.LoadCompartmentScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost25 {

	/**
	 * Manual load compartment destination; takes nothing from the back stack entry.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			LoadCompartmentScreen()
		}

}
