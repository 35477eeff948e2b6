/*
 * Gson reads the sound and vibration scanning statuses as nullable Ints, and a missing key leaves
 * null.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class UpdateSettingResponse(
    @SerializedName("status_sound_scanning") val statusSoundScanning :Int? = null,
    @SerializedName("status_vibration_scanning") val statusVibrationScanning :Int?  = null
)
