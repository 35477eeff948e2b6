/*
 * Tank data that Gson fills from JSON keys; ResponseCB14 and ResponseCB20 decode it from their
 * result. Keys that are absent leave the defaults of 0, false or null, so a missing tank_active
 * reads as inactive.
 */
package android.fuelcloud.sockets.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TankInfo : Serializable {
    @SerializedName("active_update_date")
    var activeUpdateDate: Long = 0L

    @SerializedName("fuel_type")
    var fuelType: String? = null

    @SerializedName("kfactor")
    var kfactor: Double = 0.0

    @SerializedName("tank_active")
    var tankActive: Boolean = false

    @SerializedName("tank_id")
    var tankId: String? = null

    @SerializedName("tank_name")
    var tankName: String? = null

    @SerializedName("tank_offset")
    var tankOffset: Int = 0

    @SerializedName("total_volume")
    var totalVolume: Double = 0.0

    @SerializedName("transaction_count")
    var transactionCount: Int = 0
}
