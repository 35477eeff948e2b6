/*
 * Holds a text color and a text alignment string read from the JSON keys color and text_align,
 * with constants for LEFT, RIGHT and CENTER alignment.
 */
package android.fuelcloud.databases.model

import com.google.gson.annotations.SerializedName

const val TEXT_ALIGN_LEFT_ERROR = "LEFT"

const val TEXT_ALIGN_RIGHT_ERROR = "RIGHT"

const val TEXT_ALIGN_CENTER_ERROR = "CENTER"

class ErrorCodeAttribute {
    var autoId: Long = 0

    @SerializedName("color")
    var textColor: String? = null

    @SerializedName("text_align")
    var textAlign: String? = null
}
