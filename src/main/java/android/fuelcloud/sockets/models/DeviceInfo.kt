/*
 * Holds device state and version fields that Gson fills from JSON through the @SerializedName
 * keys, and picks which version strings to report based on deviceType. Keys missing from the JSON
 * keep the defaults set here, because the class has a no-argument constructor for Gson to start
 * from. Those defaults are null for most strings, false or zero for the primitives, and "NORMAL"
 * for the three switch states. The class is Serializable, so a whole instance can go through Java
 * serialization.
 */
package android.fuelcloud.sockets.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DeviceInfo : Serializable {
    @SerializedName("lcr_state") var lcrState: String? = null
    @SerializedName("lcr_switch") var lcrSwitch: String? = null
    @SerializedName("lcr_sale_number") var saleNumber: String? = null
    @SerializedName("lcr_ticket") var ticket: String? = null
    @SerializedName("lcr_language") var language: String? = null
    @SerializedName("lcr_calib_number") var calib: String? = null
    @SerializedName("lcr_calib_event") var calibEvent: String? = null
    @SerializedName("lcr_config_event") var configEvent: String? = null
    @SerializedName("lcr_last_calib") var lastCalib: String? = null
    @SerializedName("lcr_decimal") var decimal: String? = null
    @SerializedName("lcr_softWare") var softWare: String? = null
    @SerializedName("lcr_node") var lcrNode: Int? = null

    @SerializedName("product_version") var productVersion: String? = null
    @SerializedName("serial_number") var serialNumber: String? = null
    @SerializedName("hw_version") var hwVersion: String? = null
    @SerializedName("fw_lite_version") var fwLiteVersion: String? = null
    @SerializedName("fw_version") var fwVersion: String? = null
    @SerializedName("os_version") var osVersion: String? = null
    @SerializedName("device_type") var deviceType: String? = null

    @SerializedName("time_set") var timeSet: Boolean = false
    @SerializedName("time_zone") var timeZone: Double = 0.0
    @SerializedName("date_time") var dateTime: String? = null
    @SerializedName("epoch_time") var epochTime: Long = 0L

    /**
     * These three default to "NORMAL" rather than null, so an absent key still reads as a normal
     * switch state.
     */
    @SerializedName("switch_state") var switchState: String? = "NORMAL"
    @SerializedName("switch_state_1") var switchState1: String? = "NORMAL"
    @SerializedName("switch_state_2") var switchState2: String? = "NORMAL"

    /**
     * Returns fwLiteVersion only when deviceType is exactly "CBLite"; any other value, null
     * included, yields fwVersion.
     */
    fun getFWDeviceVersion(): String? {
        return if (deviceType == "CBLite") {
            this.fwLiteVersion
        } else {
            this.fwVersion
        }
    }

    /**
     * Reports osVersion only for "CB20"; for example, deviceType "CBLite" returns null even when
     * os_version was sent.
     */
    fun getOSVersion(): String? {
        if (deviceType == "CB20") {
            return this.osVersion
        } else {
            return null
        }
    }
}
