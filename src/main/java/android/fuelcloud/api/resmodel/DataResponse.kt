/*
 * Generic envelope Gson fills with a status flag, an error object and a result payload of type T.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class DataResponse<T>(
    @SerializedName("status") val status: Boolean?,
    @SerializedName("error") val error: ErrorResponse?,
    @SerializedName("result") val data: T?,
)
