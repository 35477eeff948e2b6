/*
 * Renders one vehicle row of a lazy list by taking items[index] and passing it to ShowListVehicle.
 * Both callbacks share the caller's text state and view model. Choosing a vehicle clears the field
 * and calls onSelectVehicle with the given Context. The search callback clears the field and
 * resets the view model's search value to empty.
 */
package android.fuelcloud.com.menu.demo.utils

import android.content.Context
import android.fuelcloud.com.anonymusflow.selecttarget.ShowListVehicle
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.databases.VehicleEntity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

@Composable
internal fun LazyItemScope.MenuSelectVehicleItem(
    items: List<VehicleEntity>,
    textState: MutableState<TextFieldValue>,
    menuDemoViewModel: MenuDemoViewModel,
    mContext: Context,
    index: Int,
) {
    val vehicleItem = items[index]
    ShowListVehicle(
        vehicle = vehicleItem,
        onSelectVehicle = MenuSelectVehicleSelectLambda(
            textState,
            menuDemoViewModel,
            mContext
        ),
        onSearchValue = MenuSelectVehicleClearLambda(textState, menuDemoViewModel)
    )
}
