package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.deliveryloadflow.DeliverySiteScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost29 {

	/**
	 * Delivery site destination; the back stack entry passed in is never read.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			DeliverySiteScreen()
		}

}
