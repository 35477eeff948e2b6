/*
 * One selectable filter entry of a category, with a mutable selection flag that filter lists flip
 * in place.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters

class FilterItem(
    val fieldID: String,
    val name: String,
    val typeFilter: TypeFilters,
    var isSelected: Boolean = false
) {
    fun getToString(): String {
        return "ID:$fieldID||name:$name||typeFilter:${typeFilter.name}||isSelected:$isSelected"
    }

    fun isNotEmpty(): Boolean {
        return fieldID.isNotEmpty() && name.isNotEmpty()
    }

    /**
     * Key used to match items across lists: fieldID "7" and name "North" give "7-North";
     * isSelected plays no part.
     */
    fun dataCompare(): String {
        return "$fieldID-$name"
    }
}
