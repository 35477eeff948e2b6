/*
 * One bulk delivery outcome: a status flag, false by default, and an optional ErrorResponse.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class BulkDeliveryTransaction(
    @SerializedName("status") val status: Boolean? = false,
    @SerializedName("error") val error: ErrorResponse? = null
)
