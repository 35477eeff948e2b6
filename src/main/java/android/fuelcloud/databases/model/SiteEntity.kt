/*
 * Site record read from JSON and held in an immutable-keyed data class, with a distance converted
 * to miles and a case-insensitive name filter.
 */
package android.fuelcloud.databases.model

import android.fuelcloud.utils.formatVolumeDouble

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class SiteEntity(
    @SerializedName("address")
    var address: String? = null,

    @SerializedName("can_add_asset")
    var canAddAsset: Boolean? = null,

    @SerializedName("can_add_qr_code")
    val canAddQrCode: Boolean? = null,

    @SerializedName("can_fuel")
    val canFuel: Boolean? = null,

    @SerializedName("code")
    val code: Any? = null,

    @SerializedName("company_id")
    val companyId: Int? = null,

    @SerializedName("company_name")
    var companyName: String? = null,

    @SerializedName("distance")
    val distance: Double? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("type")
    val type: String? = null
) {

    /**
     * Distance is read as meters, 1609.344 per mile, and null counts as 0; e.g. 3218.688 yields
     * 2.0 before formatVolumeDouble is applied with 10.0.
     */
    fun metersToMiles(): Double {
        return formatVolumeDouble((distance ?: 0.0) / 1609.344, 10.0)
    }

    // A site without a name is kept; otherwise its name must contain the filter, ignoring case
    fun siteFilter(filter: String?): Boolean {
        // A null or empty filter matches no site, even one without a name.
        if (filter.isNullOrEmpty()) return false
        // Both sides are uppercased with Locale.ROOT so the result does not change with the device
        // locale; e.g. name "Main Depot" with filter "dep" finds index 5 and matches.
        return name?.uppercase(Locale.ROOT)?.indexOf(
            filter.uppercase(Locale.ROOT)
        ) != -1
    }
}
