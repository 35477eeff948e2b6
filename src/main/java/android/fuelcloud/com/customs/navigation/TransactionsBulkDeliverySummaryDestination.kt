/*
 * Bulk delivery transactions summary entry: traces its route, gets BulkDeliverySummaryViewModel
 * from Koin and renders TransactionsSummaryScreen with it.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.transactionssummary.TransactionsSummaryScreen
import android.fuelcloud.com.features.bulkdelivery.bulksummary.viewmodel.BulkDeliverySummaryViewModel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.androidx.compose.koinViewModel

@Composable
fun TransactionBulkDeliverySummaryAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.TransactionsBulkDeliverySummary.route)
    // koinViewModel keeps the instance in the current ViewModelStoreOwner, so recompositions reuse
    // one view model.
    val model = koinViewModel<BulkDeliverySummaryViewModel>()
    TransactionsSummaryScreen(model)
}
