package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName

/**
 * Holds OS release data parsed by Gson and applies the same forced-update rule as InfoFW: isForced
 * == 1 forces the update, except for a beta release when isRemoteControlFW is false.
 */
data class InfoOS(
    @SerializedName("is_forced")
    val isForced: Int? = 0,
    @SerializedName("version")
    val version: String? = "0.0.0",
    @SerializedName("is_beta")
    val isBeta: Int? = 0,
    @SerializedName("release_type")
    val releaseType: String?,
) {
    fun getIsForceUpdate(isRemoteControlFW: Boolean = false): Boolean {
        return if (isRemoteControlFW) {
            isForced == 1
        } else if (getIsBeta()) {
            false
        } else {
            isForced == 1
        }
    }

    fun getIsBeta(): Boolean {
        return isBeta == 1
    }
}
