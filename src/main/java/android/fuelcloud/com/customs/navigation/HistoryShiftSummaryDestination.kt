package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.historyshiftsummary.HistoryShiftSummaryScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object HistoryShiftSummaryDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Tracing uses the TransactionsShiftSummary route; no separate history route is referenced
        // here.
        LaunchTracing(ScreenSections.TransactionsShiftSummary.route)
        HistoryShiftSummaryScreen()
    }
}
