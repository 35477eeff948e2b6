/*
 * Holds the product list for the selected compartment, along with a text filter and optional
 * search results. getListProduct decides which list the screen shows. isSearchEmpty reports the
 * same condition as the first branch of getListProduct.
 */
package android.fuelcloud.com.manualloadflow.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.ProductEntity
import android.fuelcloud.databases.TankEntity

data class LoadProductData(
    val errorCode: Int = 0,
    val message: String = "",
    val compartmentSelect: TankEntity? = null,
    val listData: MutableList<ProductEntity> = ArrayList(),
    val filterData: String = "",
    val listDataSearch: MutableList<ProductEntity>? = null
) {
    fun showErrorCode(context: Context): DialogModel? {
        return createDialogModel(context, errorCode, msgCode = message)
    }

    fun getCompartmentName(): String {
        return compartmentSelect?.name.orEmpty()
    }

    fun getListProduct(): MutableList<ProductEntity> {
        // Search results take priority only while a filter is active; otherwise the check falls
        // through to the full list.
        if (listDataSearch != null && filterData.isNotEmpty()) {
            return listDataSearch
        } else if (filterData.isEmpty() || listData.isEmpty()) {
            return listData
        } else {
            val newLIst = mutableListOf<ProductEntity>()
            listData.forEach {
                // The substring match is case-sensitive and products with a null name never match,
                // e.g. "Diesel" is not kept for the filter "die".
                if (it.name?.contains(filterData) == true) {
                    newLIst.add(it)
                }
            }

            return newLIst
        }
    }


    fun isSearchEmpty(): Boolean {
        return listDataSearch != null && filterData.isNotEmpty()
    }
}
