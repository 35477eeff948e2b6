/*
 * Builds a FilterItem whose selection is restored from an earlier selection list.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters

fun createFilterData(
    fieldID: String,
    name: String,
    typeFilter: TypeFilters,
    list: ArrayList<FilterItem>?
): FilterItem {
    return FilterItem(
        fieldID = fieldID,
        name = name,
        typeFilter = typeFilter,
        isSelected = (list?.firstOrNull { it.name == name && it.fieldID == fieldID }) != null
    )
}
