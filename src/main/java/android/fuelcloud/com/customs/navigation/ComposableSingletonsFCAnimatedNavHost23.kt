package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.authorize.AuthorizeScreen
import android.fuelcloud.com.data.UserRepository
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHost23 {

	/**
	 * Tracing starts even without a selected relay; in that case this destination composes no
	 * content at all.
	 */
	@JvmField
  var lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LaunchTracing(ScreenSections.Authorize.route)
			// The authorize screen needs a selected relay
			if (UserRepository.mRelaySelect != null) {
        AuthorizeScreen()
			}
		}

}
