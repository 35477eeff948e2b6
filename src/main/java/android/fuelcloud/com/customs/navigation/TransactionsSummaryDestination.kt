package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.transactionssummary.TransactionsSummaryScreen
import android.fuelcloud.com.applogin.transactionssummary.model.TransactionsSummaryViewModel
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.koinViewModel

internal object TransactionsSummaryDestination {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        LaunchTracing(ScreenSections.TransactionsSummary.route)
        // koinViewModel takes the model from the current back stack entry's ViewModelStore, so it
        // survives recomposition until the entry is popped.
        val model = koinViewModel<TransactionsSummaryViewModel>()
        TransactionsSummaryScreen(model)
    }
}
