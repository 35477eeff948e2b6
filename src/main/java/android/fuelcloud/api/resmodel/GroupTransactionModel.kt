/*
 * Gson model for one group of history transactions, with a total, a group id and the items, all
 * nullable.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class GroupTransactionModel {
    @SerializedName("total")
    var total: Int? = null
    @SerializedName("group_id")
    var groupID: Long? = null
    @SerializedName("items")
    var items: ArrayList<HistoryTransactionModel>? = null
}
