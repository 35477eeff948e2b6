/*
 * Maps the nested old_values object of a log entry, which holds earlier values of fields also
 * found on LogLogsEntity.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class LogOldValuesEntity {

    @SerializedName("pump_name")
    var pump_name: String? = null

    /**
     * Read as a String here, unlike the Double pulse_rate on LogLogsEntity.
     */
    @SerializedName("pulse_rate")
    var pulse_rate: String? = null

    @SerializedName("pulser_model")
    var pulser_model: String? = ""

    @SerializedName("temperature_compensation")
    var temperature_compensation: String? = null

    @SerializedName("w_n_m_enabled")
    var w_n_m_enabled: Int? = null

    @SerializedName("unit_price_enabled")
    var unit_price_enabled: String? = null

}
