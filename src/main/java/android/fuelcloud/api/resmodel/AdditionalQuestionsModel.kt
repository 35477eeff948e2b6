/*
 * Gson-filled question record with an id, label, value and a string print flag that requiredPrint
 * interprets.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class AdditionalQuestionsModel {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("label")
    var label: String? = null

    @SerializedName("value")
    var value: String? = null

    @SerializedName("is_printed")
    var isPrinted: String? = null

    /**
     * Only the exact strings "1" or "true" count, so null, "0" or "TRUE" all give false.
     */
    fun requiredPrint(): Boolean {
        return isPrinted == "1" || isPrinted == "true"
    }

    override fun toString(): String {
        return "AdditionalQuestionsModel(id='$id', label=$label, value=$value, isPrinted=$isPrinted)"
    }
}
