/*
 * Holds one entry of the logs list that Gson reads from a logs reply, with each field bound to its
 * SerializedName key.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property has an initializer, so a JSON key that is missing keeps the default shown, while
 * an explicit null overwrites it.
 */
class LogLogsEntity : Serializable {

    @SerializedName("row_num")
    var row_num: Int? = 0

    @SerializedName("action")
    var action: Int? = 0

    @SerializedName("tank_id")
    var tank_id: String? = ""

    @SerializedName("pump_name")
    var pump_name: String? = ""

    @SerializedName("port")
    var port: Int? = 0

    @SerializedName("pulse_rate")
    var pulse_rate: Double? = 0.0

    @SerializedName("pulser_model")
    var pulser_model: String? = ""

    @SerializedName("temperature_compensation")
    var temperature_compensation: String? = null

    @SerializedName("w_n_m_enabled")
    var w_n_m_enabled: Int? = 0

    @SerializedName("unit_price_enabled")
    var unit_price_enabled: String? = null

    /**
     * Earlier values for some of these same fields, nested under the old_values key.
     */
    @SerializedName("old_values")
    var old_value: LogOldValuesEntity? = null

    @SerializedName("updated_at")
    var updated_at: Long? = 0L
}
