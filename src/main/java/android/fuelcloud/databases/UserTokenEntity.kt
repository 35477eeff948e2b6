/*
 * Carries token details that Gson reads from the annotated JSON keys; each field defaults to null,
 * so a partial response still builds an object.
 */
package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserTokenEntity(
    @SerializedName("company_id") val companyId: Int? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("device_modal") val deviceModal: String? = null,
    @SerializedName("device_type") val deviceType: String? = null,
    @SerializedName("expired_at") val expiredAt: String? = null,
    @SerializedName("expired_in") val expiredIn: Int? = null,
    @SerializedName("last_requested") val lastRequested: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("user_type") val userType: Int? = null
) : Serializable
