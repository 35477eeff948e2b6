package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.account.AccountScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object AccountDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Passes the Account route to LaunchTracing before composing AccountScreen for this
        // destination.
        LaunchTracing(ScreenSections.Account.route)
        AccountScreen()
    }
}
