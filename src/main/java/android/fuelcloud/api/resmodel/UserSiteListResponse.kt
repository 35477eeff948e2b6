/*
 * Gson target for a site list reply: a status flag, an optional error and the result list of
 * locations.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.api.trucksystemmodel.LocationModel

import com.google.gson.annotations.SerializedName

data class UserSiteListResponse(
    @SerializedName("status") val status: Boolean?,
    @SerializedName("error") val error: ErrorResponse?,
    @SerializedName("result") val result: List<LocationModel>?,
)
