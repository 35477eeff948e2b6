/*
 * Serializable Gson model holding pump and pulser settings, with every value kept as a nullable
 * string under its JSON key.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field starts as null and stays null when its key is absent from the JSON.
 */
class LogKeynameEntity : Serializable {
    @SerializedName("pulser_model")
    var pulser_model: String? = null

    @SerializedName("port")
    var port: String? = null

    @SerializedName("pump_name")
    var pump_name: String? = null

    @SerializedName("temperature_compensation")
    var temperature_compensation: String? = null

    @SerializedName("pulse_rate")
    var pulse_rate: String? = null

    @SerializedName("updated_at")
    var updated_at: String? = null

    @SerializedName("unit_price_enabled")
    var unit_price_enabled: String? = null

    @SerializedName("w_n_m_enabled")
    var w_n_m_enabled: String? = null
}
