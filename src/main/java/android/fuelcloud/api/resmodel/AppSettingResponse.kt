/*
 * Gson target for app settings, combining nullable integer flags with a LimitEntity and a
 * ShiftEntity read straight from the same response.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.LimitEntity
import android.fuelcloud.databases.ShiftEntity
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON stays null rather than 0; shift and
 * the scanning and asset flags are var and can be changed after parsing.
 */
data class AppSettingResponse(
        @SerializedName("app_authentication_time_limit") val appAuthenticationTimeLimit: Int? = null,
        @SerializedName("is_startshift") val isStartshift: Int? = null,
        @SerializedName("limit") val limit: LimitEntity? = null,
        @SerializedName("shift") var shift: ShiftEntity? = null,
        @SerializedName("status_sound_scanning") var statusSoundScanning: Int? = null,
        @SerializedName("status_vibration_scanning") var statusVibrationScanning: Int? = null,
        @SerializedName("fill_add_internal_asset") var fillAddInternalAsset: Int? = null,
        @SerializedName("fill_add_customer_asset") var fillAddCustomerAsset: Int? = null,
        @SerializedName("is_show_update_os_menu") var isShowUpdateOsMenu: Int? = null
    )
