/*
 * Transactions summary entry: traces its route, gets TransactionsSummaryViewModel from Koin and
 * renders TransactionsSummaryScreen, the same screen the bulk delivery summary destination uses.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.transactionssummary.TransactionsSummaryScreen
import android.fuelcloud.com.applogin.transactionssummary.model.TransactionsSummaryViewModel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.androidx.compose.koinViewModel

@Composable
fun TransactionsSummaryAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.TransactionsSummary.route)
    // Recompositions get the same view model back, since Koin stores it in the current
    // ViewModelStoreOwner.
    val model = koinViewModel<TransactionsSummaryViewModel>()
    TransactionsSummaryScreen(model)
}
