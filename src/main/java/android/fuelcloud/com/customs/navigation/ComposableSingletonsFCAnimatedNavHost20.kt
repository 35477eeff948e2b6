package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.register.view.OffloadRegisterScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost20 {

	/**
	 * Offload register destination; it reads nothing from the back stack entry.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			OffloadRegisterScreen()
		}

}
