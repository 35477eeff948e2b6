/*
 * Groups up to three limit details, dollar, amount and transaction, read from JSON, and reports
 * whether none of them was given.
 */
package android.fuelcloud.databases.model

import com.google.gson.annotations.SerializedName

class LimitsModel {
    var autoId: Long = 0

    @SerializedName("dollar")
    var dollar: LimitDetailsEntity? = null

    @SerializedName("amount")
    var amount: LimitDetailsEntity? = null

    @SerializedName("transaction")
    var transaction: LimitDetailsEntity? = null

    /**
     * True only when all three are null, e.g. a JSON object with none of the dollar, amount or
     * transaction keys.
     */
    fun checkNullLimit(): Boolean {
        return dollar == null && amount == null && transaction == null
    }
}
