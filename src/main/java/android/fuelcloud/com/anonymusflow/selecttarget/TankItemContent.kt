/*
 * Renders one tank row of a lazy list by index and wires the row's callbacks to the shared view
 * model. A selected tank goes to the view model with the stored Context. The search callback
 * empties the shared text state and then sends an empty query to the view model.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

import android.content.Context
import android.fuelcloud.com.anonymusflow.selecttarget.model.SelectTargetViewModel
import android.fuelcloud.databases.TankEntity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TankItemContent(
    private val items: List<TankEntity>,
    private val sourceCompanayID: String,
    private val textState: MutableState<TextFieldValue>,
    private val selectTarget: SelectTargetViewModel,
    private val mLocalContext: Context
) {


    @Composable
    fun LazyItemScope.Item(index: Int) {
        // List indexing throws IndexOutOfBoundsException when index lies outside items.
        val entity = items[index]
        // True only when the tank's companyID equals sourceCompanayID; it is passed as
        // ShowListTank's first argument.
        val isVisibleInOff = entity.companyID == sourceCompanayID
        ShowListTank(
            isVisibleInOff,
            tank = entity,
            onSelectTank = {
                selectTarget.onSelectTank(it, mLocalContext)
            },
            onSearchValue = {
                textState.value = textState.value.copy(text = "")
                selectTarget.onSearchValue("")
            },
            onVisibleText = {

            })
    }

}
