/*
 * Renders one tappable row per tank in the view model's state and sends each tap back to the view
 * model's onRegister.
 */
package android.fuelcloud.com.features.offload.compartment.view

import android.fuelcloud.com.features.offload.compartment.model.OffloadCompartmentModel
import android.fuelcloud.com.features.offload.compartment.viewmodel.OffloadCompartmentViewModel
import android.fuelcloud.com.manualloadflow.CompartmentItem
import android.fuelcloud.com.utils.formatVolumeCB
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.ExperimentalUnitApi

@ExperimentalUnitApi
@Composable
fun OffloadCompartmentBody(compartmentViewModel: OffloadCompartmentViewModel){
    // Reads the current state snapshot for this composition; an empty compartment list renders no
    // rows.
    val uiState: OffloadCompartmentModel = compartmentViewModel.viewModelState.value

    LazyColumn {
        for (tankEntity in uiState.listCompartment) {
            item {
                // Null product or tank names show as blank text rather than failing.
                val productName = (tankEntity.productName ?: "")
                val name = (tankEntity.name ?: "")
                val volume = formatVolumeCB(tankEntity.inventory, 100.0)
                val unit = tankEntity.unitNameFull.lowercase()
                CompartmentItem(
                    productName,
                    name,
                    volume,
                    unit,
                ) {
                    // The click lambda captures this row's tankEntity, so each row registers its
                    // own tank.
                    compartmentViewModel.onRegister(tankEntity)
                }
            }
        }
    }
}
