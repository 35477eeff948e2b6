package android.fuelcloud.databases

import android.fuelcloud.api.resmodel.ContentModel
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Holds firmware release data parsed by Gson and uses its is_forced and is_beta flags to decide
 * whether the update is forced.
 */
data class InfoFW(
    @SerializedName("is_forced")
    val isForced: Int? = 0,
    @SerializedName("checksum")
    val checkSum: String? = "",
    @SerializedName("content")
    val content: ArrayList<ContentModel>? = null,
    @SerializedName("type")
    val type: String? = "",

    @SerializedName("created_at")
    val createdAt: Long? = 0,

    @SerializedName("size")
    val size: Long? = 0,

    @SerializedName("part_count")
    val partCount: Int? = 0,

    @SerializedName("version")
    val version: String? = "0.0.0",
    @SerializedName("is_beta")
    val isBeta: Int? = 0,
    @SerializedName("name")
    val name: String?,
    @SerializedName("json_link")
    val jsonLink: String?,
    @SerializedName("release_type")
    val releaseType: String?,
) {
    /**
     * A remote-control caller gets isForced == 1 directly; otherwise a beta release is never
     * forced. Example: isForced 1 and isBeta 1 give true when isRemoteControlFW is true and false
     * when it is false, and a null isForced always gives false.
     */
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
