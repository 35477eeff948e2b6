/*
 * Describes one vehicle record that Gson fills from JSON and Room stores in the vehicle table.
 * Besides the stored fields, it matches a typed search key, matches a scanned code exactly, works
 * out odometer bounds, validates an odometer reading and converts capacity by unit. The odometer
 * helpers read lastKnownOdometer, maxKnownOdometer and the two setting fields, so those must be
 * filled before the helpers are called. None of the methods assign any field.
 */
package android.fuelcloud.databases

import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.roundOffDecimal
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The key joins relay, user and vehicle id, so the same vehicle id can be stored once for each
 * relay and user pair; the three key fields are non-null and default to empty strings.
 */
@Entity(tableName = "vehicle", primaryKeys = ["relay_id", "user_id", "id_vehicle"])
class VehicleEntity : Serializable {
    var autoId: Long = 0L

    @ColumnInfo(name = "relay_id")
    var relayID: String = ""

    @ColumnInfo(name = "user_id")
    var userID: String = ""

    @ColumnInfo(name = "id_vehicle")
    @SerializedName(value = "id")
    var id: String = ""

    @SerializedName(value = "name")
    var name: String = ""

    @SerializedName(value = "code")
    var code: String? = null

    @ColumnInfo(name = "barcode_1")
    @SerializedName(value = "barcode_1")
    var barcode1: String? = null

    @ColumnInfo(name = "barcode_2")
    @SerializedName(value = "barcode_2")
    var barcode2: String? = null

    @ColumnInfo(name = "barcode_3")
    @SerializedName(value = "barcode_3")
    var barcode3: String? = null

    @ColumnInfo(name = "last_known_odometer")
    @SerializedName(value = "last_known_odometer")
    var lastKnownOdometer: Long? = null

    @ColumnInfo(name = "max_known_odometer")
    @SerializedName(value = "max_known_odometer")
    var maxKnownOdometer: Long? = null

    @ColumnInfo(name = "max_value_odometer_setting")
    @SerializedName(value = "max_value_odometer_setting")
    var maxKnownOdometerSetting: Long? = null

    @ColumnInfo(name = "min_value_odometer_setting")
    @SerializedName(value = "min_value_odometer_setting")
    var minKnownOdometerSetting: Long? = null

    @ColumnInfo(name = "original_last_known_odometer")
    @SerializedName(value = "original_last_known_odometer")
    var originalOdometer: Long? = null

    @SerializedName(value = "odometer")
    var odometer: Long? = null

    // Falls back to 9999999.0 when the capacity is missing, NaN or zero
    @SerializedName(value = "capacity")
    var capacity: Double? = null
        get() {
            if (field == null || field!!.isNaN() || field == 0.0) {
                return 9.999999E06
            }
            return field
        }

    /**
     * Room can keep this list in one column only through a registered type converter.
     */
    @ColumnInfo(name = "product")
    @SerializedName(value = "products")
    var product: List<ProductEntity>? = null

    @ColumnInfo(name = "is_all_products")
    @SerializedName(value = "is_all_products")
    var mAllProducts: Int? = 0

    @SerializedName(value = "unit")
    var unit: String? = ""

    @ColumnInfo(name = "vehicle_type")
    @SerializedName(value = "vehicle_type")
    var vehicleType: String? = ""

    @ColumnInfo(name = "product_type")
    @SerializedName(value = "product_type")
    var productType: String? = ""

    @ColumnInfo(name = "product_id")
    @SerializedName(value = "product_id")
    var productId: String? = ""

    /**
     * Matches the key as a case-insensitive substring of name, code, any barcode or id, so "ab"
     * matches the name "Cab 12"; a null or empty key matches nothing.
     */
    fun checkFilter(key: String?): Boolean {
        if (key.isNullOrEmpty()) {
            return false
        }

        if (name.contains(key, true) ||
            (code != null && code!!.contains(key, true)) ||
            (barcode1 != null && barcode1!!.contains(key, true)) ||
            (barcode2 != null && barcode2!!.contains(key, true)) ||
            (barcode3 != null && barcode3!!.contains(key, true)) ||
            (id.contains(key, true))
        ) {
            return true
        }

        return false
    }

    /**
     * Uses the same null and empty rule as checkFilter but searches only the name.
     */
    fun checkFilterDemo(key: String?): Boolean {
        if (key.isNullOrEmpty()) {
            return false
        }

        if (name.contains(key, true)) {
            return true
        }

        return false
    }

    /**
     * A null input returns the stored last reading unchanged. When both the last reading and the
     * min setting exist, the input is offset by the setting, so 100 with a min of 5 gives 105.
     * With only a last reading, the input comes back as is; with no last reading, the result is
     * null.
     */
    fun updateLastOdometer(odometer: Long?): Long? {
        if (odometer == null) {
            return lastKnownOdometer
        }

        if (minKnownOdometerSetting != null && lastKnownOdometer != null) {
            return odometer + minKnownOdometerSetting!!
        } else if (lastKnownOdometer != null) {
            return odometer
        }

        return null
    }

    /**
     * With both a max and a max setting, the input is offset by the setting, so 100 plus 50 gives
     * 150. With only a max, the stored max is returned and the input is ignored; with no max, the
     * result is null.
     */
    fun updateMaxOdometer(odometer: Long?): Long? {
        if (odometer == null) {
            return maxKnownOdometer
        }

        if (maxKnownOdometerSetting != null && maxKnownOdometer != null) {
            return odometer + maxKnownOdometerSetting!!
        } else if (maxKnownOdometer != null) {
            return maxKnownOdometer
        }

        return null
    }

    /**
     * Compares by exact, case-sensitive equality against code, barcodes, id and name; an empty
     * input is rejected even when a field is empty.
     */
    fun checkScanCode(code_input: String?): Boolean {
        if (code_input.isNullOrEmpty()) {
            return false
        }

        if (this.code == code_input
            || this.barcode1 == code_input
            || this.barcode2 == code_input
            || this.barcode3 == code_input
            || this.id == code_input
            || this.name == code_input
        ) {
            return true
        }
        return false
    }

    /**
     * Returns true when the reading is accepted.
     */
    fun checkOdometerGreater(valueInput: Long?): Boolean {
        var lastKnownValueTemp: Long? = lastKnownOdometer
        var maxValueTemp: Long? = maxKnownOdometer

        DebugLog.e("lastKnownOdometer:" + lastKnownOdometer + " ||valueInput:" + valueInput + " ||maxKnownOdometer:" + maxKnownOdometer + " ||minKnownOdometerSetting:" + minKnownOdometerSetting)
        if (lastKnownValueTemp != null && valueInput != null) {
            // With a non-zero max, a max equal to its setting accepts anything. A last reading
            // equal to the min setting accepts anything below the max. Otherwise the value must
            // lie strictly between last and max: with last 100 and max 500, 300 passes while 100
            // and 500 fail.
            if (maxValueTemp != null && maxValueTemp != 0L) {
                if (this.maxKnownOdometer == this.maxKnownOdometerSetting) return true

                if (this.lastKnownOdometer == this.minKnownOdometerSetting) {
                    if (valueInput < maxValueTemp) {
                        return true
                    }
                }

                if (valueInput > lastKnownValueTemp) {
                    if (valueInput < maxValueTemp) {
                        return true
                    }
                }
                return false
            }

            DebugLog.e("lastKnownOdometer:" + lastKnownOdometer + " ||minKnownOdometerSetting:" + minKnownOdometerSetting)
            // With no usable max, a last reading equal to the min setting accepts any value;
            // otherwise the value must exceed the last reading.
            if (this.lastKnownOdometer != this.minKnownOdometerSetting) {
                if (valueInput <= lastKnownValueTemp) {
                    return false
                }
            }
            return true
        } else {
            DebugLog.e("lastKnownOdometer:" + lastKnownOdometer + " ||maxKnownOdometerSetting:" + maxKnownOdometerSetting)
            // Without a last reading or an input, only a max that differs from its setting
            // restricts; a null input or a value at or above that max is rejected.
            if (this.maxKnownOdometer != null && this.maxKnownOdometer != this.maxKnownOdometerSetting) {
                if (valueInput == null || valueInput >= this.maxKnownOdometer!!) {
                    return false
                }
            }
        }

        return true
    }

    fun getCapacityByUnit(unitSpecial: String?, value: Double = 0.0): Double {
        val capacityTmp: Double = capacity ?: 9.999999E06
        // The getter's fallback also lands here, so a missing, NaN or zero capacity returns the
        // same sentinel in every unit.
        if (capacityTmp == 9.999999E06 || capacityTmp == 0.0) return 9.999999E06

        // "l" converts US gallons to litres, so 10 becomes 37.8541178 before rounding; any other
        // non-gallon unit multiplies by 4.0.
        if (unitSpecial.isNullOrEmpty() || unitSpecial == "gal") {
            return capacityTmp
        } else if (unitSpecial == "l") {
            return (capacityTmp * 3.78541178).roundOffDecimal()
        } else {
            return (capacityTmp * 4.0).roundOffDecimal()
        }
    }

    /**
     * Leaves out both odometer settings, originalOdometer and the product list; capacity prints
     * through its getter, so the fallback shows.
     */
    override fun toString(): String {
        return "VehicleEntity(autoId=$autoId, relayID='$relayID', userID='$userID', id='$id', name='$name', code=$code, barcode1=$barcode1, barcode2=$barcode2, barcode3=$barcode3, lastKnownOdometer=$lastKnownOdometer, maxKnownOdometer=$maxKnownOdometer, odometer=$odometer, capacity=$capacity, mAllProducts=$mAllProducts, unit=$unit, vehicleType=$vehicleType, productType=$productType, productId=$productId)"
    }
}
