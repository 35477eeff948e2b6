package android.fuelcloud.com.anonymusflow.networkpump

import android.fuelcloud.com.anonymusflow.pumping.PumpingScreen
import androidx.compose.runtime.Composable
import org.koin.androidx.compose.koinViewModel

/**
 * Pumping on a network (VeriFone) pump: the same live view, buttons and dialogs as a CloudBox or
 * LCR pump, driven by the network pump's own model.
 */
@Composable
fun PumpingNetworkScreen(model: PumpingNetworkViewModel = koinViewModel()) {
    PumpingScreen(model)
}
