package android.fuelcloud.com.anonymusflow.networkpump

import android.fuelcloud.com.anonymusflow.pumping.PumpingScreen
import androidx.compose.runtime.Composable
import org.koin.androidx.compose.koinViewModel

/**
 * Pumping on a network (VeriFone) pump: the Pumping screen (the same live view, buttons and dialogs
 * as a CloudBox or LCR pump) on the network pump's model.
 */
@Composable
fun PumpingNetworkScreen(model: PumpingNetworkViewModel = koinViewModel()) {
    PumpingScreen(model)
}
