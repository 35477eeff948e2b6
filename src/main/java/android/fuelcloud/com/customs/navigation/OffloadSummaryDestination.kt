package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.offload.summary.view.OffloadSummaryScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Offload summary destination; unlike the Summary route, no tracing call is made here.
 */
@Composable
fun OffLoadSummaryAnimatedScreen(modifier: Modifier) {
    OffloadSummaryScreen()
}
