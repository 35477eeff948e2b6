/*
 * Gson fills this device port settings model through its setters. Every field starts as null and
 * stays null when the reply leaves out its key.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class DevicePortInfoModel {
    @SerializedName("device_port_id")
    var device_port_id: Int? = null
    @SerializedName("pulse_rate")
    var pulse_rate: Double? = null
    @SerializedName("unit_price_enabled")
    var unit_price_enabled: Int? = null
    @SerializedName("w_n_m_enabled")
    var w_n_m_enabled: Int? = null
}
