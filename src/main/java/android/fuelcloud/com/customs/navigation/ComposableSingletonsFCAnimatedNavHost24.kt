package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.summary.view.OffloadSummaryScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost24 {

	/**
	 * Offload summary destination; unlike the Summary route, no tracing call is made here.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
      OffloadSummaryScreen()
		}

}
