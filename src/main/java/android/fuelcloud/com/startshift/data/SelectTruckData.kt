/*
 * Holds the state shown on the truck-selection screen: a status/error code with its message, the
 * loaded trucks, the chosen truck and the search text, from which the visible list and any dialog
 * are derived.
 */
package android.fuelcloud.com.startshift.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.TruckMobileEntity

data class SelectTruckData(
    val errorCode: Int = 0,
    var message: String = "",
    val listTruck: MutableList<TruckMobileEntity> = mutableListOf(),
    var truckSelect: TruckMobileEntity? = null,
    val searchValue: String? = null
) {
    /**
     * Any nonzero code, the busy marker included, yields a dialog built from that code and the
     * message.
     */
    fun showErrorCode(context: Context): DialogModel? =
        if (errorCode == 0) null
        else createDialogModel(context, errorCode, msgCode = message)

    val truckList: MutableList<TruckMobileEntity>
        get() =
            if (this.listTruck.isNullOrEmpty()) mutableListOf()
            else if (searchValue.isNullOrEmpty()) this.listTruck
            else this.listTruck.filter {
                // The match is case-sensitive, so a search of "Tr" keeps "Truck 5" but drops
                // "truck 5". Trucks with a null name are always left out.
                it.name?.contains(searchValue) ?: false
            }.toMutableList()

}
