/*
 * Keeps the pump filter screen's state in a Compose MutableState built from the given filters and
 * sort value. The change callbacks and filterClear publish new copies of that state, and getFilter
 * reads the chosen filters back from it.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.model

import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterItem
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterViewModelState
import android.fuelcloud.com.anonymusflow.pumpslist.data.FiltersPump
import android.fuelcloud.firebase.FirebaseLogEvents
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class FiltersPumpModel(sourceFilters: ArrayList<FiltersPump>, sortBy: Int): ViewModel() {

    init {
        // Logs the screen view once each time a model is created.
        FirebaseLogEvents.logScreen("FilterPump")
    }

    val filterData: MutableState<FilterViewModelState> = mutableStateOf(FilterViewModelState(sourceFilters, sortBy))

    val onSortChange = { it: Int ->
        filterData.value.onSortChange(it)
    }

    // Toggles the item and publishes a new state so observers recompose
    val onFilterChange = { checkData: FilterItem ->
        checkData.isSelected = !checkData.isSelected
        filterData.value = filterData.value.copy(filterUpdate = checkData, timeUpdate = System.currentTimeMillis())
    }

    fun filterClear() {
        val f = filterData.value.resetDataFilter()
        // The reset result, 0 and null go to the data class copy by position. The new timestamp
        // keeps the copy from comparing equal to the old state, so observers are notified.
        filterData.value = filterData.value.copy(f, 0, null, System.currentTimeMillis())
    }

    fun getFilter(): FilterData = filterData.value.getFilter()

}
