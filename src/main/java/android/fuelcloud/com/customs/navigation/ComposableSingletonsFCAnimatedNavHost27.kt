package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.manualloadflow.LoadVolumeScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost27 {

	/**
	 * Manual load volume destination; the screen receives no arguments from navigation.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			LoadVolumeScreen()
		}

}
