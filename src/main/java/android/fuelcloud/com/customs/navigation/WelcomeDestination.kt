package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.welcome.WelcomeScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object WelcomeDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Passes the Welcome route to LaunchTracing before composing WelcomeScreen for this
        // destination.
        LaunchTracing(ScreenSections.Welcome.route)
        WelcomeScreen()
    }
}
