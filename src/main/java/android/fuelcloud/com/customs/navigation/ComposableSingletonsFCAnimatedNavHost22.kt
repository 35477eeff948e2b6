package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.pumping.view.OffloadPumpingScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost22 {

	/**
	 * Offload pumping destination; composes the screen without reading the back stack entry.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			OffloadPumpingScreen()
		}

}
