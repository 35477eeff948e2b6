/*
 * Carries a login result that Gson fills from the JSON keys in each annotation, leaving absent
 * keys null.
 */
package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserLoginEntity (
    @SerializedName("code") val code: Any? = null,
    @SerializedName("company_id") val companyId: Int? = null,
    @SerializedName("company_name") val companyName: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("is_startshift") val isStartshift: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("settings") val settings: SettingsEntity? = null
) : Serializable
