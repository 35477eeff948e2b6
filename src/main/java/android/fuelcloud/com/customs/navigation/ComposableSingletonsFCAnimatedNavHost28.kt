package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.manualloadflow.LoadSummaryScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost28 {

	/**
	 * Manual load summary destination; no tracing call is made, unlike the Summary route.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
			LoadSummaryScreen()
		}

}
