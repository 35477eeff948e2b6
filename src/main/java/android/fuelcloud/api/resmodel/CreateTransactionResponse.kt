/*
 * Holds the Gson-parsed reply to a transaction creation: message, record and transaction ids, bulk
 * delivery transactions, and an entity status whose activation value isActivate exposes.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CreateTransactionResponse(
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("record_id") val recordId: Int? = null,
    @SerializedName("transactions") val transactions: ArrayList<BulkDeliveryTransaction>? = arrayListOf(),
    @SerializedName("transaction_id") val transactionId: String? = null,
    @SerializedName("entity_status") val statusEntity: StatusEntity? = null,
) {
    val isActivate: Int? get() = statusEntity?.isActivate()
}
