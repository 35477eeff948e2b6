/*
 * Stacks the fixed title above the compartment list in one column. Only the list receives the view
 * model, because the header reads no state.
 */
package android.fuelcloud.com.features.offload.compartment.view

import android.fuelcloud.com.features.offload.compartment.viewmodel.OffloadCompartmentViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.ExperimentalUnitApi

@ExperimentalUnitApi
@Composable
fun OffloadCompartmentContainer(compartmentViewModel: OffloadCompartmentViewModel) {
    Column {
        OffloadCompartmentHeader()
        OffloadCompartmentBody(compartmentViewModel)
    }
}
