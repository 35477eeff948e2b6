/*
 * Holds one accumulated total as a Serializable record: unit, amount, dollar value, amount per
 * unit and transaction.
 */
package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AccumulatedEntity : Serializable {
    /**
     * autoId has no SerializedName, so Gson maps it by its field name.
     */
    var autoId: Long = 0

    @SerializedName("unit")
    var unitAccumu: String? = null

    @SerializedName("amount")
    var amount: Double? = null

    @SerializedName("dollar")
    var dollar: Double? = null

    @SerializedName("amount_unit")
    var amountUnit: Double? = null

    @SerializedName("transaction")
    var transaction: Long? = null
}
