package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.summary.SummaryScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Tracing starts with the Summary route before the screen composes; entry arguments go unused.
 */
@Composable
fun Summary(modifier: Modifier) {
    LaunchTracing(ScreenSections.Summary.route)
    SummaryScreen()
}
