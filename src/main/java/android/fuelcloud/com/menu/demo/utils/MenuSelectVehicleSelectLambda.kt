/*
 * Handles a vehicle chosen from the list by first clearing the shared search text.
 */
package android.fuelcloud.com.menu.demo.utils

import android.content.Context
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.databases.VehicleEntity

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class MenuSelectVehicleSelectLambda(
    private val textState: MutableState<TextFieldValue>,
    private val menuDemoViewModel: MenuDemoViewModel,
    private val mContext: Context
) :
    (VehicleEntity) -> Unit {
    override fun invoke(it: VehicleEntity) {
        // The field is emptied before the view model call, so onSelectVehicle runs with an empty
        // field.
        textState.value = textState.value.copy(text = "")
        menuDemoViewModel.onSelectVehicle(it, mContext)
    }
}
