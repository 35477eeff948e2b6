/*
 * Gson model that pairs a shift with its transactions, which are kept as raw JsonObject values
 * rather than typed models, and the list or its items may be null.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.ShiftEntity

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ShiftSummaryResponse(
    @SerializedName("shift")
    val shiftEntity: ShiftEntity?,
    @SerializedName("transactions")
    val listTransaction: List<JsonObject?>?
)
