/*
 * Holds one limit read from JSON as a period, a max, a unit and a max_unit, each left null when
 * its key is absent.
 */
package android.fuelcloud.databases.model

import com.google.gson.annotations.SerializedName

class LimitDetailsEntity {

    var autoId: Long = 0

    @SerializedName("period")
    var period: String? = null

    @SerializedName("max")
    var max: Double? = null

    @SerializedName("unit")
    var unitLimit: String? = null

    @SerializedName("max_unit")
    var maxUnit: Double? = null
}
