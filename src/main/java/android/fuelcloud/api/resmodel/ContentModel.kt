/*
 * Gson-mapped file entry whose JSON name key fills fileName, alongside link and checksum, all
 * defaulting to empty strings.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class ContentModel(
        @SerializedName("name") var fileName: String = "",
        @SerializedName("link") var link: String = "",
        @SerializedName("checksum") var checksum: String = ""
    )
