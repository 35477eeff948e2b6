package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.manualloadflow.LoadProductCompartmentScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost26 {

	/**
	 * Manual load product compartment destination; the back stack entry is not read.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			LoadProductCompartmentScreen()
		}

}
