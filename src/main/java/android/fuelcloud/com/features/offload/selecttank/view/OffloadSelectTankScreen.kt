package android.fuelcloud.com.features.offload.selecttank.view

import android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.view.BulkDeliverySelectTankScreen
import android.fuelcloud.com.features.offload.selecttank.viewmodel.OffloadSelectTankViewModel
import androidx.compose.runtime.Composable
import org.koin.androidx.compose.koinViewModel

/** The tank to offload into: the select-tank screen on the offload's model (its search asks the server). */
@Composable
fun OffloadSelectTankScreen(model: OffloadSelectTankViewModel = koinViewModel()) {
    BulkDeliverySelectTankScreen(model)
}
