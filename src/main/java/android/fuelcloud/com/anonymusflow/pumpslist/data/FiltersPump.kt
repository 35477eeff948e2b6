/*
 * One filter category: a string-resource title, the full item list and the selected items.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters
import androidx.annotation.StringRes

class FiltersPump(
    @StringRes val nameFilter: Int,
    val typeFilter: TypeFilters,
    val arraySource: ArrayList<FilterItem>,
    val arraySelect: ArrayList<FilterItem>
) {
    /**
     * When selected, adds the item unless an entry with the same dataCompare key exists; otherwise
     * removes the first entry with that key.
     */
    fun updateSelect(filterItem: FilterItem, selected: Boolean) {
        if (selected) {
            if (arraySelect.findLast { it.dataCompare() == filterItem.dataCompare() } == null) {
                arraySelect.add(filterItem)
            }
        } else {
            arraySelect.find { it.dataCompare() == filterItem.dataCompare() }?.let {
                arraySelect.remove(it)
            }
        }
    }

    fun getFilterItems(): List<FilterItem> {
        // Returns a new list sorted by name, but the items are shared with arraySource.
        return this.arraySource.sortedBy { it.name }
    }
}
