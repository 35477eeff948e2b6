package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.historyshiftsummary.HistoryShiftSummaryScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun TransactionShiftSummaryAnimatedScreen(modifier: Modifier) {
    // Tracing uses the TransactionsShiftSummary route; no separate history route is referenced
    // here.
    LaunchTracing(ScreenSections.TransactionsShiftSummary.route)
    HistoryShiftSummaryScreen()
}
