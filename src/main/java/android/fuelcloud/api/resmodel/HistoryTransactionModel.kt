/*
 * Maps one transaction record from JSON through Gson and turns its raw fields into values for
 * display. Volume text is built by getTotalVolume, which sums the group's item volumes and passes
 * them to formatVolumeUnit. The divisor it uses comes from getMKFormatCount, chosen by group type,
 * kfactor, LCR decimals or the decimal places of volume. Prices are converted by inventory unit
 * and have the per-unit tax added. The created timestamp is shown as a local date. All fields are
 * mutable, and any key missing from the JSON keeps its initializer.
 */
package android.fuelcloud.api.resmodel

import android.annotation.SuppressLint
import android.fuelcloud.databases.FieldEntity
import android.fuelcloud.enums.GroupType
import android.fuelcloud.utils.formatPrice
import android.fuelcloud.utils.formatVolumeDouble
import android.fuelcloud.utils.formatVolumeUnit

import com.google.gson.annotations.SerializedName

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class HistoryTransactionModel {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("pump_name")
    var pumpName: String? = null

    @SerializedName("transaction_id")
    var transactionID: String = ""

    @SerializedName("company_name")
    var companyName: String? = null

    @SerializedName("status")
    var status: Boolean = true

    @SerializedName("created")
    var created: Long? = 0

    @SerializedName("start_time")
    var startTime: Long? = 0

    @SerializedName("end_time")
    var endTime: Long? = 0

    @SerializedName("volume")
    var volume: Double? = 0.0

    @SerializedName("type")
    var type: String? = null

    @SerializedName("start_totalizer")
    var startTotalizer: Double? = null

    @SerializedName("end_totalizer")
    var endTotalizer: Double? = null

    @SerializedName("relay_id")
    var relayID: String? = null

    @SerializedName("device_id")
    var deviceId: String? = null

    @SerializedName("device_type_name")
    var deviceTypeName: String? = null

    @SerializedName("group_id")
    var groupId: String? = null

    @SerializedName("group")
    var group: GroupTransactionModel? = null

    @SerializedName("group_type")
    var groupType: String? = null

    @SerializedName("shift_id")
    var shiftID: String? = null

    @SerializedName("kfactor")
    var kfactor: Double? = null

    @SerializedName("close_reason")
    var closeReason: Int? = null

    @SerializedName("price")
    var price: Double? = null

    @SerializedName("wnm_tax_rate_per_unit")
    var taxRatePerUnit: Double? = null

    @SerializedName("inventory_unit")
    var inventoryUnit: String? = null

    @SerializedName("wnm_volume")
    var mWnmVolume: String? = null

    @SerializedName("wnm_tax_total")
    var mWnmTaxTotal: String? = null

    @SerializedName("wnm_price_unit")
    var mWnmPerUnit: String? = null

    @SerializedName("wnm_tank_unit")
    var mWnmTankUnit: String? = null

    @SerializedName("wnm_sale_total")
    var mWnmSaleTotal: String? = null

    @SerializedName("wnm_fuel_total")
    var mWnmFuelTotal: String? = null

    @SerializedName("product_name")
    var productName: String? = null

    @SerializedName("mode")
    var mode: String? = null

    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("lcr_decimal")
    var lcrDecimal: Int? = null

    @SerializedName("delivery_location_id")
    var deliveryLocationId: String? = null

    @SerializedName("destination_id")
    var destinationId: String? = null

    @SerializedName("tank_id")
    var tankId: String? = null

    @SerializedName("vehicle_id")
    var vehicleId: String? = null

    @SerializedName("driver_name")
    var driverName: String? = null

    @SerializedName("location_name")
    var locationName: String = ""

    @SerializedName("delivery_location_name")
    var deliveryLocationName: String? = null

    @SerializedName("ref_company_id")
    var refCompanyId: String? = null

    @SerializedName("ref_company_name")
    var refCompanyName: String? = null

    @SerializedName("tank_name")
    var tankName: String? = null

    @SerializedName("vehicle_name")
    var vehicleName: String? = null

    @SerializedName("vehicle_code")
    var vehicleCode: String? = null

    @SerializedName("ref_destination_id")
    var refDestinationId: String? = null

    @SerializedName("ref_destination_name")
    var refDestinationName: String? = null

    @SerializedName("field_info")
    var fieldInfo: FieldInfoModel? = null

    @SerializedName("fields")
    var fields: ArrayList<FieldEntity>? = null

    @SerializedName("additional_questions")
    var additionalQuestions: ArrayList<AdditionalQuestionsModel>? = null


    @SerializedName("ending_inches")
    var endingInches: String? = ""

    @SerializedName("price_per_gallon")
    var pricePerGallon: String? = ""

    @SerializedName("starting_inches")
    var startingInches: String? = ""

    @SerializedName("bol_number")
    var bolNumber: String? = "0"

    @SerializedName("gallons_filled")
    var gallonsFilled: String? = ""

    @SerializedName("fill_selection")
    var fillSelection: Int? = 0

    // Divisor used for volume formatting; defaults to 1000 unless a more specific precision is known
    fun getMKFormatCount(): Double {
        // Bulk delivery returns 1000 at once. It is also the result for LCR devices whose
        // lcrDecimal is neither 1 nor 2, and for volumes with three or more decimal places.
        var unit = 1000.0
        if (groupType == GroupType.BULK_DELIVERY.type) {
            unit = 1000.0
            return unit
        }
        // A non-null kfactor wins over the LCR and volume rules and is returned unchanged, even
        // when it is 0.0.
        if (kfactor != null) return kfactor ?: 0.0

        // This branch returns only when lcrDecimal is set: 1 gives 10 and 2 gives 100. A null
        // lcrDecimal falls through to the volume check.
        if (deviceTypeName == "lcr") {
            if (this.lcrDecimal != null) {
                when (lcrDecimal) {
                    1 -> unit = 10.0
                    2 -> unit = 100.0
                }
                return unit
            }
        }
        // The divisor follows the digits after the dot: 12.5 gives 10, 12.25 gives 100, and 12.125
        // keeps 1000. A null volume becomes the string "null", which has no dot and so gives 0.0.
        if (volume.toString().contains(".")) {
            when (volume.toString().split(".").last().length) {
                1 -> unit = 10.0
                2 -> unit = 100.0
            }
        } else {
            unit = 0.0
        }
        return unit
    }

    /**
     * True only when the device port info reports unit_price_enabled equal to 1. A null fieldInfo
     * or devicePortInfo gives false.
     */
    fun priceEnable(): Boolean {
        return (fieldInfo?.devicePortInfo?.unit_price_enabled != null &&
                fieldInfo?.devicePortInfo?.unit_price_enabled == 1)
    }

    /**
     * Same rule as priceEnable, applied to the w_n_m_enabled flag.
     */
    fun wmEnable(): Boolean {
        return (fieldInfo?.devicePortInfo?.w_n_m_enabled != null &&
                fieldInfo?.devicePortInfo?.w_n_m_enabled == 1)
    }

    // Converts litre and quart prices to a per-gallon price
    fun getPriceByUnit(): Double {
        // A null or zero price returns 0.0 before any unit conversion.
        if (price == null || price == 0.0) {
            return 0.0
        }

        return if (inventoryUnit == null) {
            price!!
        } else {
            // Matches the unit ignoring case. "l" multiplies by 0.264172052, so 2.0 becomes about
            // 0.528, and "quart" multiplies by 0.25, so 4.0 becomes 1.0. Any other unit leaves the
            // price unchanged.
            when (inventoryUnit!!.lowercase()) {
                "l" -> (price!! * 0.264172052)
                "quart" -> (price!! * 0.25)
                else -> (price!!)
            }
        }
    }

    /**
     * A missing or zero tax rate counts as 0.0.
     */
    fun getTaxByUnit(): Double {
        return if (taxRatePerUnit == null || taxRatePerUnit == 0.0) {
            0.0
        } else {
            taxRatePerUnit!!
        }
    }

    /**
     * Adds the converted price and the per-unit tax, then passes the sum to formatVolumeDouble
     * with a factor of 100.0.
     */
    fun getPriceWithTax(): Double {
        return formatVolumeDouble(getPriceByUnit() + getTaxByUnit(), 100.0)
    }

    /**
     * Returns a name only for ungrouped or bulk-delivery records. Other group types, or a null
     * productName, give an empty string.
     */
    fun getProductNameItem(): String {
        if (groupType == null || groupType == GroupType.BULK_DELIVERY.type) {
            return if (productName == null) {
                ""
            } else {
                productName!!
            }
        }
        return ""
    }

    private fun isShowTotalVolume(): Boolean {
        return groupType == null || groupType == GroupType.BULK_DELIVERY.type
    }

    fun getTotalVolume(isShowAbbr: Boolean = true): String {
        // The unit defaults to "gal" and is lowercased, so "L" becomes "l".
        val unit = inventoryUnit?.lowercase() ?: "gal"
        if (isShowTotalVolume()) {
            // The count comes from the group's total, or 1 with no group. The "(count)" suffix is
            // added only when it is above 1.
            val count = group?.total ?: 1
            var total = volume ?: 0.0
            // When the group has items, their volumes replace this record's own volume, with nulls
            // counted as 0. For example, items of 10.5 and 4.5 give 15.0.
            if ((group?.items?.size ?: 0) > 0 && group?.items != null) {
                total = 0.0
                for (item in group?.items!!) total += (item.volume ?: 0.0)
            }

            val formatVolume = formatVolumeUnit(
                total, getMKFormatCount(), if (!isShowAbbr) "" else unit
            )

            return if (count > 1) "$formatVolume ($count)" else formatVolume
        }

        return ""
    }

    /**
     * A non-empty pricePerGallon string is returned as is. Otherwise the numeric price, or 0.0 if
     * null, goes through formatPrice with 10000.0. Because pricePerGallon defaults to "", records
     * without that key use price.
     */
    fun getPrice_2(): String = let {
        val price2 = if (pricePerGallon.isNullOrEmpty())
            formatPrice(it.price ?: 0.0, 10000.0)  else
                it.pricePerGallon ?: "0"

        price2
    }

    @SuppressLint("SimpleDateFormat")
    fun getTransactionDate(): String = let {
        // created holds seconds, so it is multiplied by 1000 to get milliseconds. A null value
        // shows the epoch.
        val date = Date(((created ?: 0) * 1000))
        // A new formatter is built on every call and renders month/day/year in the device's
        // default time zone.
        val fm: DateFormat = SimpleDateFormat("MM/dd/yyyy")
        fm.timeZone = TimeZone.getDefault()
        fm.format(date)
    }

    /**
     * True when refCompanyId equals companyId or is null, so two nulls also count as internal.
     */
    fun checkInternal(companyId: String?) = let {
        companyId == refCompanyId || refCompanyId == null
    }
}
