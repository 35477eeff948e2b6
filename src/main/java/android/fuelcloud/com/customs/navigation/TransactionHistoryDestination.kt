package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.history.HistoryScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun TransactionsCompleteQuantityAnimatedScreen(modifier: Modifier) {
    // Traced under the TransactionHistory section, while the composable rendered for this
    // destination is HistoryScreen.
    LaunchTracing(ScreenSections.TransactionHistory.route)
    HistoryScreen()
}
