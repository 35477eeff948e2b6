/*
 * Carries a reply holding session fields, a tank, a driver record, timing values and an optional
 * entity status, which isActivate reduces to a single code.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.NetworkEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity

import com.google.gson.annotations.SerializedName

data class TankLoginResponse(
    @SerializedName("sessid") val sessid: String?,
    @SerializedName("session_name") val sessionName: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("tank") val tankEntity: TankEntity?,
    @SerializedName("driver") val userEntity: UserEntity?,
    @SerializedName("fuel_timer") val fuelTimer: Long?,
    @SerializedName("current_date_utc_timestamp") val currentDateUtcTimestamp: Long?,
    @SerializedName("network") val network: NetworkEntity? = null,
    @SerializedName("mini_version_os") val miniVersionOS: String? = "0",
    @SerializedName("entity_status") val statusEntity : StatusEntity? =  null
){
    /**
     * Null when entity_status is absent; otherwise StatusEntity.isActivate(). For example, hw 0
     * with mdm 0 gives 1007, user 0 alone gives 3010, and mdm 0 alone gives null.
     */
    val isActivate: Int?
        get() = statusEntity?.isActivate()
}
