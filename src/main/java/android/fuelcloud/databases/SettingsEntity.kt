/*
 * Holds app settings as Gson maps them, where the sound and vibration scanning flags both start at
 * 1.
 */
package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SettingsEntity : Serializable {
  @SerializedName("app_authentication_time_limit") var authenticationTimeLimit: Long? = null

  var autoId: Long = 0

  @SerializedName("status_sound_scanning") var mIsSoundScanning: Int? = 1

  @SerializedName("status_vibration_scanning") var mIsVibrationScanning: Int? = 1
}
