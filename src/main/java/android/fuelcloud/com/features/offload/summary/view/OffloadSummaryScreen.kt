package android.fuelcloud.com.features.offload.summary.view

import android.fuelcloud.com.anonymusflow.summary.SummaryScreen
import android.fuelcloud.com.anonymusflow.summary.model.SummaryViewModel
import androidx.compose.runtime.Composable
import org.koin.androidx.compose.koinViewModel

/** The receipt of an offload, offering to offload another compartment or to end. */
@Composable
fun OffloadSummaryScreen(model: SummaryViewModel = koinViewModel()) {
    SummaryScreen(model, isOffload = true)
}
