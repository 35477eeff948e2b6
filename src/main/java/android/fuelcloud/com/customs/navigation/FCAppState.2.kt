package android.fuelcloud.com.customs.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

@Composable
fun rememberFCAppState(
    controller: NavHostController = rememberNavController(),
): FCAppState {
    // Keyed on controller, so the same FCAppState is reused across recompositions until a
    // different controller is passed.
    return remember(controller) {
        FCAppState(controller)
    }
}
