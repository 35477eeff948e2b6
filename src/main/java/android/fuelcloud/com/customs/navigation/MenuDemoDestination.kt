package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.menu.demo.MenuDemoScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object MenuDemoDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Passes the MenuDemo route to LaunchTracing before MenuDemoScreen is composed on each
        // recomposition.
        LaunchTracing(ScreenSections.MenuDemo.route)
        MenuDemoScreen()
    }
}
