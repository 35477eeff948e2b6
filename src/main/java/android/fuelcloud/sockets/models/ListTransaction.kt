/*
 * Serializable holder that Gson fills with a transaction count, a status flag and a transaction
 * list; when keys are absent, status defaults to true and the list to null.
 */
package android.fuelcloud.sockets.models

import android.fuelcloud.databases.TransactionEntity

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ListTransaction: Serializable {
    @SerializedName("transaction_count")
    var transactionCount: Int = 0
    @SerializedName("status")
    var status = true
    @SerializedName("transactions")
    var transactions: ArrayList<TransactionEntity>? = null
}
