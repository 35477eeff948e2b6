/*
 * Gson target for a bulk delivery reply, holding a message, the JSON id as transactionId, and a
 * list of per-transaction results.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class BulkDeliveryResponse(
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("transactions") val transactions: ArrayList<BulkDeliveryTransaction>? = arrayListOf(),
    @SerializedName("id") val transactionId: String? = null
)
