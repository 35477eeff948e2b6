/*
 * Holds the working state of the pump filter screen: the per-category FiltersPump lists, four temp
 * selection lists and a sort value. Construction seeds the temp lists from each FiltersPump's
 * arraySelect. getListFilter applies the pending filterUpdate to both the temp lists and the
 * matching FiltersPump. getFilter then packs the temp lists and sort into a FilterData. The
 * FiltersPump objects are mutated in place, so every holder of sourceFilter sees the changes.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters
import android.fuelcloud.utils.DebugLog

data class FilterViewModelState(
    val sourceFilter: ArrayList<FiltersPump> = arrayListOf(),
    var sortType: Int = 0,
    val filterUpdate: FilterItem? = null,
    val timeUpdate: Long? = null
) {

    /**
     * These lists are declared in the body, so they are left out of equals, toString and copy;
     * copy() rebuilds them from sourceFilter in init.
     */
    val arrayComTemp = arrayListOf<FilterItem>()
    val arraySiteTemp = arrayListOf<FilterItem>()
    val arrayProductTemp = arrayListOf<FilterItem>()
    val arrayDeviceTemp = arrayListOf<FilterItem>()
    /**
     * Starts at the constructor's sortType and is the value getFilter reports.
     */
    var sortTemp = sortType

    init {
        arrayDeviceTemp.clear()
        arraySiteTemp.clear()
        arrayComTemp.clear()
        arrayProductTemp.clear()
        // Categories other than the four handled types add nothing.
        sourceFilter.forEach { item ->
            when (item.typeFilter) {
                TypeFilters.DEVICE_FILTER -> arrayDeviceTemp.addAll(item.arraySelect)
                TypeFilters.COMPANY_FILTER -> arrayComTemp.addAll(item.arraySelect)
                TypeFilters.PRODUCT_FILTER -> arrayProductTemp.addAll(item.arraySelect)
                TypeFilters.SITE_FILTER -> arraySiteTemp.addAll(item.arraySelect)
                else -> {
                }
            }
        }
    }

    /**
     * Clears the temp lists, each arraySelect and the isSelected flags. getFilterItems returns a
     * new sorted list that holds the same objects, so this also clears the flags in arraySource.
     */
    fun resetDataFilter(): ArrayList<FiltersPump> {
        DebugLog.e("restDataFilter")
        arrayDeviceTemp.clear()
        arraySiteTemp.clear()
        arrayComTemp.clear()
        arrayProductTemp.clear()
        sourceFilter.forEach {
            it.arraySelect.clear()
            it.getFilterItems().forEach { itemFilter ->
                itemFilter.isSelected = false
            }
        }
        return sourceFilter
    }

    /**
     * Applies filterUpdate again on each call; a repeat changes nothing, because adds skip
     * existing keys and a removed key is no longer found.
     */
    fun getListFilter(): ArrayList<FiltersPump> {
        filterUpdate?.let {
            return onFilterChange(it)
        }
        return sourceFilter
    }

    private fun onFilterChange(item: FilterItem): ArrayList<FiltersPump> {
        DebugLog.e("onFilterChange:${item.getToString()}")
        when (item.typeFilter) {
            TypeFilters.DEVICE_FILTER -> {
                if (item.isSelected) {
                    // Matching is by dataCompare, so an item with the same fieldID and name counts
                    // as present and is not added twice.
                    if (arrayDeviceTemp.findLast { it.dataCompare() == item.dataCompare() } == null) {
                        arrayDeviceTemp.add(item)
                    }
                } else {
                    arrayDeviceTemp.findLast { it.dataCompare() == item.dataCompare() }?.let {
                        arrayDeviceTemp.remove(it)
                    }
                }
            }

            TypeFilters.COMPANY_FILTER -> {
                if (item.isSelected) {
                    if (arrayComTemp.findLast { it.dataCompare() == item.dataCompare() } == null) {
                        arrayComTemp.add(item)
                    }
                } else {
                    arrayComTemp.findLast { it.dataCompare() == item.dataCompare() }?.let {
                        arrayComTemp.remove(it)
                    }
                }
            }

            TypeFilters.PRODUCT_FILTER -> {
                if (item.isSelected) {
                    if (arrayProductTemp.findLast { it.dataCompare() == item.dataCompare() } == null) {
                        arrayProductTemp.add(item)
                    }
                } else {
                    arrayProductTemp.find { it.dataCompare() == item.dataCompare() }?.let {
                        arrayProductTemp.remove(it)
                    }
                }
            }

            TypeFilters.SITE_FILTER -> {
                if (item.isSelected) {
                    if (arraySiteTemp.findLast { it.dataCompare() == item.dataCompare() } == null) {
                        arraySiteTemp.add(item)
                    }
                } else {
                    arraySiteTemp.find { it.dataCompare() == item.dataCompare() }?.let {
                        arraySiteTemp.remove(it)
                    }
                }
            }

            else -> {
            }
        }

        // Also sets the flag on the matching source item, so the rows update even when item is a
        // separate object.
        sourceFilter.forEach { filter ->
            if (item.typeFilter == filter.typeFilter) {
                filter.updateSelect(item, item.isSelected)
                filter.getFilterItems().find { it.dataCompare() == item.dataCompare() }?.isSelected =
                    item.isSelected
            }
        }
        return sourceFilter
    }

    /**
     * Sets both fields, so getFilter and any later copy() see the new sort.
     */
    fun onSortChange(sortTemp: Int) {
        this.sortTemp = sortTemp
        sortType = sortTemp
    }

    /**
     * Passes the temp lists themselves, so later changes to this state also show in the returned
     * FilterData.
     */
    fun getFilter(): FilterData {
        return FilterData(
            sortType = sortTemp,
            arrayCompany = arrayComTemp,
            arrayDevice = arrayDeviceTemp,
            arrayProduct = arrayProductTemp,
            arraySite = arraySiteTemp
        )
    }

}
