/*
 * Holds one tank's configuration, read from JSON by Gson through the SerializedName keys and
 * stored as a row of the Room table "tank". The location, register, product, device and network
 * objects are embedded, so their fields become columns of that same row, while the relay list is
 * kept out of the database. Computed getters choose the inventory unit, scale the price by that
 * unit and add tax. Other methods match scanned or typed text against the tank's codes and names,
 * and read the mobility and SMS flags.
 */
package android.fuelcloud.databases

import android.fuelcloud.utils.formatVolumeDouble
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale
import org.json.JSONObject

@Entity(tableName = "tank")
class TankEntity : Serializable {
    /**
     * Each instance takes its creation time in milliseconds. This field is neither the primary key
     * nor ignored, so Room stores it as a column named after the field, and Gson matches it by the
     * JSON key "autoId".
     */
    var autoId = System.currentTimeMillis()

    /**
     * The primary key defaults to "", so two rows saved without a server id share the same key.
     */
    @PrimaryKey
    @SerializedName("id")
    var id: String = ""

    /**
     * This field has no SerializedName, so Gson only fills it from a JSON key spelled "userID".
     */
    @ColumnInfo(name = "user_id")
    var userID: String = ""

    @SerializedName("name")
    var name: String? = ""

    @ColumnInfo(name = "inventory_unit")
    @SerializedName("inventory_unit")
    var inventoryUnit: String? = null

    @ColumnInfo(name = "inventory_units")
    @SerializedName("inventory_units")
    var inventoryUnits: String? = null

    /**
     * Returns inventoryUnit unless it is null or empty; otherwise returns inventoryUnits, which
     * may itself be null.
     */
    val getInventoryUnit: String?
        get() = if (!inventoryUnit.isNullOrEmpty()) inventoryUnit else inventoryUnits

    val unitNameFull: String get() {
        // The match is exact and case-sensitive, unlike getPriceByUnit, which lowercases first.
        // "L", null and any unknown unit all give "Gallons".
        return if (getInventoryUnit == null) "Gallons" else if (getInventoryUnit == "l") "Liters" else if (getInventoryUnit == "quart") "Quarts" else "Gallons"
    }

    @SerializedName("type")
    var type: Int? = 0

    @ColumnInfo(name = "require_2fa")
    @SerializedName("require_2fa")
    var require2fa: Int? = 0

    @SerializedName("subscription")
    var subscription: Int? = 0

    @SerializedName("status")
    var status: Int? = 0

    @ColumnInfo(name = "device_type")
    @SerializedName("device_type")
    var deviceType: Int? = 0

    @ColumnInfo(name = "is_auto_printing")
    @SerializedName("is_auto_printing")
    var mAutoPrinting: Int = 0

    @ColumnInfo(name = "is_require_search_vehicle")
    @SerializedName("is_require_search_vehicle")
    var mRequireSearchVehicle: Int = 0

    @ColumnInfo(name = "minimum_character_search")
    @SerializedName("minimum_character_search")
    var minimumCharacterSearch: Int = 0

    @ColumnInfo(name = "parent_device_type")
    @SerializedName("parent_device_type")
    var parentDeviceType: Int? = 0

    @ColumnInfo(name = "location_name")
    @SerializedName("location_name")
    var locationName: String? = ""

    @ColumnInfo(name = "location_id")
    @SerializedName("location_id")
    var locationID: String? = ""

    @ColumnInfo(name = "location_type")
    @SerializedName("location_type")
    var locationType: String? = ""

    @ColumnInfo(name = "location_type_real")
    @SerializedName("location_type_real")
    var locationTypeReal: String? = ""

    @ColumnInfo(name = "location_address")
    @SerializedName("location_address")
    var locationAddress: String? = ""

    @SerializedName("distance")
    var distance: Double? = 0.0

    /**
     * Returns true for a null or empty value and for any value other than exactly "STATIONARY", so
     * only that exact string counts as non-mobile.
     */
    fun mIsMobilePump(): Boolean {
        return locationTypeReal.isNullOrEmpty() || "STATIONARY" != locationTypeReal
    }

    //region Location
    @Embedded
    @SerializedName("location")
    var location: LocationEntity? = null

    /**
     * A non-empty locationName takes priority, then the embedded location's name, then "". An
     * empty locationName with no location gives "".
     */
    val locationFull: String? get() {
        return if (!locationName.isNullOrEmpty()) locationName else if (location == null || location?.name == null) "" else location?.name
    }
    //endregion

    @SerializedName("inventory")
    var inventory: Double = 0.0

    @ColumnInfo(name = "tank_capacity")
    @SerializedName("tank_capacity")
    var tankCapacity: Double? = null

    @ColumnInfo(name = "device_id")
    @SerializedName("device_id")
    var deviceID: String? = null

    @ColumnInfo(name = "device_name")
    @SerializedName("device_name")
    var deviceName: String? = ""

    /**
     * Embedded objects are flattened into the columns of the tank table. When Room reads a row
     * whose embedded columns are all null, the object comes back null.
     */
    @Embedded
    @SerializedName("register_configuration")
    var register: RegisterEntity? = null

    //region product
    @ColumnInfo(name = "product_name")
    @SerializedName("product_name")
    var productName: String? = null

    @ColumnInfo(name = "product_id")
    @SerializedName("product_id")
    var productID: String? = null

    @ColumnInfo(name = "product_type_code")
    @SerializedName("product_type_code")
    var productTypeCode: String? = ""

    @ColumnInfo(name = "product_type_name")
    @SerializedName("product_type_name")
    var productTypeName: String? = ""

    @Embedded
    @SerializedName("product")
    var product: ProductEntity? = null
    //endregion

    @ColumnInfo(name = "wrong_pin_attempts")
    @SerializedName("wrong_pin_attempts")
    var wrongPinAttempts: Int? = 3

    @ColumnInfo(name = "driver_pin_length")
    @SerializedName("driver_pin_length")
    var driverPinLength: Int? = 5

    @ColumnInfo(name = "jobber_pin_length")
    @SerializedName("jobber_pin_length")
    var jobberPinLength: Int? = 5

    @ColumnInfo(name = "is_sms_verify_authenticate")
    @SerializedName("is_sms_verify_authenticate")
    var smsVerifyAuthenticate: Int? = null

    @ColumnInfo(name = "offline_transaction_limit")
    @SerializedName("offline_transaction_limit")
    var offlineTransactionLimit: Int? = 3

    @ColumnInfo(name = "is_delete")
    @SerializedName("is_delete")
    var mDelete: Int? = null

    @SerializedName("serial")
    var serial: String? = "0000000000000000"

    @ColumnInfo(name = "company_id")
    @SerializedName("company_id")
    var companyID: String? = ""

    @ColumnInfo(name = "company_name")
    @SerializedName("company_name")
    var companyName: String? = ""

    @ColumnInfo(name = "barcode_1")
    @SerializedName("barcode_1")
    var barcode1: String? = null

    @ColumnInfo(name = "barcode_2")
    @SerializedName("barcode_2")
    var barcode2: String? = null

    @ColumnInfo(name = "barcode_3")
    @SerializedName("barcode_3")
    var barcode3: String? = null

    @SerializedName("code")
    var code: String? = null

    @ColumnInfo(name = "register_type")
    @SerializedName("register_type")
    var registerType: Int? = null

    @SerializedName("price")
    var price: Double? = null

    @ColumnInfo(name = "tax_rate_per_unit")
    @SerializedName("tax_rate_per_unit")
    var taxRatePerUnit: Double? = null

    @Embedded
    @SerializedName("device")
    var device: DeviceEntity? = null

    @ColumnInfo(name = "simulator_value")
    @SerializedName(value = "simulator_value")
    var simulatorValue: Boolean = false

    /**
     * Room ignores this field, so a tank loaded from the database always has a null relay list
     * until the caller sets it.
     */
    @Ignore
    @SerializedName("relays")
    var listRelay: List<RelayEntity>? = null

    @ColumnInfo(name = "is_track_inventory")
    @SerializedName("is_track_inventory")
    var trackInventory: Int? = null

    @ColumnInfo(name = "fill_selection")
    @SerializedName("fill_selection")
    var fillSelection: Int? = null

    @ColumnInfo(name = "is_use_dimension")
    @SerializedName("is_use_dimension")
    var useDimension: Int? = null

    @Embedded
    @SerializedName("network")
    var network: NetworkEntity? = null


    //region mobility
    fun showRequiredSearch(valueSearch: String): Boolean {
        // Asks for more input only when the search flag is exactly 1. For example, with
        // minimumCharacterSearch 3, "AB" gives true and "ABC" gives false.
        return mRequireSearchVehicle == 1 && valueSearch.length < minimumCharacterSearch
    }

    fun showStillFill(): Boolean {
        return trackInventory == 1 && useDimension == 1
    }

    fun isStillFill(): Boolean {
        // This is the same test as showStillFill, plus a fillSelection that is null or any value
        // other than 1. A fillSelection of 1 makes it false even when both flags are on.
        return trackInventory == 1 && useDimension == 1 && (fillSelection == null || fillSelection != 1)
    }
    //endregion

    fun getPriceByUnit(): Double {
        // A null or 0.0 price gives 0.0 for every unit. A null unit returns the raw price.
        return if (price != null && price != 0.0) {
            if (getInventoryUnit == null) price ?: 0.0
            else {
                // Liters multiply by 0.264172052, the number of US gallons in a liter, and quarts
                // multiply by 0.25. For example, a price of 4.0 gives 1.056688208 per liter and
                // 1.0 per quart. The lowercasing makes "L" and "QUART" match too.
                if ("l" == getInventoryUnit?.lowercase()) (price ?: 0.0) * 0.264172052
                else if ("quart" == getInventoryUnit?.lowercase()) (price ?: 0.0) * 0.25
                else price ?: 0.0
            }
        } else 0.0
    }

    fun getTaxByUnit(): Double {
        // Null and 0.0 both give 0.0, and any other rate is returned as is. Unlike the price, the
        // tax is not scaled by the inventory unit.
        return if (taxRatePerUnit != null && taxRatePerUnit != 0.0) taxRatePerUnit ?: 0.0 else 0.0
    }

    fun getPriceWithTax(): Double {
        // The sum goes through formatVolumeDouble(100.0). getPriceWithTaxNoRound returns the same
        // sum without that step.
        return (getPriceByUnit() + getTaxByUnit()).formatVolumeDouble(100.0)
    }

    fun getPriceWithTaxNoRound(): Double {
        return (getPriceByUnit() + getTaxByUnit())
    }

    fun checkBarCodeScan(barCode: String?): Boolean {
        // An exact, case-sensitive match against any of eight fields, including the embedded
        // location's name. A null or empty input gives false, so an empty id or name never
        // matches.
        return !barCode.isNullOrEmpty() && (this.code == barCode || this.barcode1 == barCode || this.barcode2 == barCode
                || this.barcode3 == barCode || this.id == barCode || this.name == barCode || this.companyName == barCode || this.location?.name == barCode)
    }

    fun tankFilter(valueFilter: String?): Boolean {
        // A case-insensitive substring test over the same eight fields as checkBarCodeScan.
        // Locale.ROOT keeps the upper-casing the same on every device locale. For example, "ab1"
        // matches a barcode "XAB12". Null fields count as no match.
        return !valueFilter.isNullOrEmpty() && (((this.code?.uppercase(Locale.ROOT)
            ?.indexOf(valueFilter.uppercase(Locale.ROOT)) ?: -1) != -1
                || (this.barcode1?.uppercase(Locale.ROOT)
            ?.indexOf(valueFilter.uppercase(Locale.ROOT)) ?: -1) != -1 || (this.barcode2?.uppercase(Locale.ROOT)
            ?.indexOf(valueFilter.uppercase(Locale.ROOT)) ?: -1) != -1 || (this.barcode3?.uppercase(Locale.ROOT)
            ?.indexOf(valueFilter.uppercase(Locale.ROOT)) ?: -1) != -1 || this.id.uppercase(Locale.ROOT)
            .indexOf(valueFilter.uppercase(Locale.ROOT)) != -1 || (this.name?.uppercase(Locale.ROOT)
            ?.indexOf(valueFilter.uppercase(Locale.ROOT)) ?: -1) != -1 || (this.companyName?.uppercase(Locale.ROOT)
            ?.indexOf(valueFilter.uppercase(Locale.ROOT)) ?: -1) != -1 || (this.location?.name?.uppercase(
            Locale.ROOT
        )?.indexOf(valueFilter.uppercase(Locale.ROOT)) ?: -1) != -1)
                )
    }

    /**
     * Prints most columns plus the device's own toString. It leaves out userID, autoId, the
     * location, product, register and network objects, and the relays.
     */
    override fun toString(): String {
        return "Tankid='$id', name='$name', inventoryUnit=$inventoryUnit, inventoryUnits=$inventoryUnits, getInventoryUnit=${getInventoryUnit}, " +
                "type=$type, require2fa=$require2fa, subscription=$subscription, status=$status, deviceType=$deviceType, " +
                "locationName='$locationName', locationID='$locationID', locationType='$locationType', locationTypeReal='$locationTypeReal', locationAddress='$locationAddress', " +
                "distance=$distance, inventory=$inventory, tankCapacity=$tankCapacity, " +
                "deviceID=$deviceID, deviceName='$deviceName', productName=$productName, productID=$productID, productTypeCode='$productTypeCode', productTypeName='$productTypeName', " +
                "wrongPinAttempts=$wrongPinAttempts, driverPinLength=$driverPinLength, jobberPinLength=$jobberPinLength, smsVerifyAuthenticate=$smsVerifyAuthenticate, " +
                "offlineTransactionLimit=$offlineTransactionLimit, mDelete=$mDelete, serial='$serial', companyID='$companyID', companyName='$companyName', " +
                "barcode1=$barcode1, barcode2=$barcode2, barcode3=$barcode3, code=$code, registerType=$registerType, price=$price, taxRatePerUnit=$taxRatePerUnit, simulatorValue=$simulatorValue," +
                " mAutoPrinting=$mAutoPrinting, mRequireSearchVehicle=$mRequireSearchVehicle, minimumCharacterSearch=$minimumCharacterSearch," +
                " trackInventory=$trackInventory, fillSelection=$fillSelection, useDimension=$useDimension,device:${if (device != null) device.toString() else null}"
    }

    fun needSmsVerify(): Boolean {
        // The expression comes down to smsVerifyAuthenticate == 1, so null, 0 and values such as 2
        // all return false.
        return (this.smsVerifyAuthenticate != null && (this.smsVerifyAuthenticate == null || this.smsVerifyAuthenticate != 0)) && this.smsVerifyAuthenticate != null && this.smsVerifyAuthenticate == 1
    }

    fun toJsonString(): String? {
        // Only id and name are written. Under org.json, putting a null name removes the key, so a
        // null name leaves only "id" in the output.
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("name", name)
        return jsonObject.toString()
    }
}
