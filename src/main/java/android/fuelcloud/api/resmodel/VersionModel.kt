/*
 * Gson target for one version entry: text fields, a timestamp, part count, size and a list of
 * content parts, each bound to its JSON key by SerializedName.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class VersionModel {
    @SerializedName("version")
    val version: String? = ""

    @SerializedName("status")
    val status: String? = ""

    @SerializedName("hash")
    val hash: String? = ""

    @SerializedName("name")
    val name: String? = ""

    @SerializedName("type")
    val type: String? = ""

    @SerializedName("checksum")
    val checksum: String? = ""

    @SerializedName("json_link")
    val jsonLink: String? = ""

    /**
     * The setters here are private, so other classes can read these values but not assign them.
     */
    @SerializedName("created_at")
    var createdAt: Long = 0
        private set

    @SerializedName("part_count")
    var partCount = 0
        private set

    @SerializedName("size")
    var size: Long = 0
        private set

    @SerializedName("content")
    var content: ArrayList<ContentModel>? = null
        private set
}
