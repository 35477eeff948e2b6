package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.summary.SummaryScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost2 {

	/**
	 * Tracing starts with the Summary route before the screen composes; entry arguments go unused.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LaunchTracing(ScreenSections.Summary.route)
			SummaryScreen()
		}

}
