/*
 * Gson model for a history reply, where the transactions key maps to listTransactions beside a
 * meta object.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

 data class HistoryResponse(
    @SerializedName("transactions") val listTransactions: List<HistoryTransactionModel>?,
    @SerializedName("meta") val meta: MetaHistoryResponse?
        )
