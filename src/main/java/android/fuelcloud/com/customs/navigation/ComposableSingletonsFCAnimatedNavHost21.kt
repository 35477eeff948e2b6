package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.selecttank.view.OffloadSelectTankScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost21 {

	/**
	 * Offload select-tank destination; the screen gets no route arguments from the entry.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			OffloadSelectTankScreen()
		}

}
