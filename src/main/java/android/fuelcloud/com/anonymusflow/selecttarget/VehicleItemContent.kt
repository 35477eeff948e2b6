/*
 * Renders one vehicle row of a lazy list by index and wires the row's callbacks to the shared view
 * model. A selected vehicle goes to the view model with the stored Context. The search callback
 * clears the shared text state and sends an empty query, in the same way as the tank row.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

import android.content.Context
import android.fuelcloud.com.anonymusflow.selecttarget.model.SelectTargetViewModel
import android.fuelcloud.databases.VehicleEntity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class VehicleItemContent(
    private val items: List<VehicleEntity>,
    private val textState: MutableState<TextFieldValue>,
    private val selectTarget: SelectTargetViewModel,
    private val mLocalContext: Context
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // List indexing throws IndexOutOfBoundsException when index lies outside items.
        val entity = items[index]

        ShowListVehicle(
            vehicle = entity,
            onSelectVehicle = {
                selectTarget.onSelectVehicle(it, mLocalContext)
            },
            onSearchValue = {
                textState.value = textState.value.copy(text = "")
                selectTarget.onSearchValue("")
            },
        )
    }
}
