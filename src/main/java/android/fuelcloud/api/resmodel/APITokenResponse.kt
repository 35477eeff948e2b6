/*
 * Gson-mapped holder for an API token and its ttl, both kept as nullable strings.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class APITokenResponse(@SerializedName("token") val token: String? = null,
                            @SerializedName("ttl") val ttl: String? = null)
