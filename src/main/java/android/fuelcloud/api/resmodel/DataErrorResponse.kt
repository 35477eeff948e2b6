/*
 * Holds optional error details parsed by Gson: lock time, remaining count, driver id and
 * accessible tank ids, each null when absent.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DataErrorResponse(
    @SerializedName("lock_time") val lockTime: Long? = null,
    @SerializedName("remaining") val remaining: Int? = null,
    @SerializedName("driver_id") val driverID: String? = null,
    @SerializedName("tanks_access") val tanksAccess: ArrayList<String>? = null,
)
