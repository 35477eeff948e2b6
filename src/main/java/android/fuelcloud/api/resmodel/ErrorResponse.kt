/*
 * Gson model for an error reply: its message, its numeric code and the nested data, each nullable.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("msg") val msg: String?,
    @SerializedName("code") val code: Int?,
    @SerializedName("data") val dataError: DataErrorResponse?
)
