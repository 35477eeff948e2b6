package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.history.HistoryScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object ComposableSingletonsFCAnimatedNavHostKt9 :
    @Composable AnimatedContentScope.(
        NavBackStackEntry
    ) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Traced under the TransactionHistory section, while the composable rendered for this
        // destination is HistoryScreen.
        LaunchTracing(ScreenSections.TransactionHistory.route)
        HistoryScreen()
    }
}
