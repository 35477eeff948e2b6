package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.addquestions.AdditionalScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object AdditionalDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Passes the Additional route to LaunchTracing; the screen rendered below is
        // AdditionalScreen.
        LaunchTracing(ScreenSections.Additional.route)
        AdditionalScreen()
    }
}
