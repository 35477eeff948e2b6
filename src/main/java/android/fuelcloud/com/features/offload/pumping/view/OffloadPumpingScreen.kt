package android.fuelcloud.com.features.offload.pumping.view

import android.fuelcloud.com.anonymusflow.pumping.PumpingScreen
import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel
import androidx.compose.runtime.Composable
import org.koin.androidx.compose.koinViewModel

/** Pumping of an offload: the pumping screen with the offload's footer; its end opens the offload summary. */
@Composable
fun OffloadPumpingScreen(model: PumpingViewModel = koinViewModel()) {
    model.isOffload = true
    PumpingScreen(model)
}
