/*
 * Stores an RSSI reading under wifi_rssi in the wrapped JSON object.
 */
package android.fuelcloud.com.utils

import org.json.JSONObject

internal class SuccessRssiWriter(private val jsonConnect: JSONObject) : (Int) -> Unit {
    override fun invoke(rssi: Int) {
        jsonConnect.put("wifi_rssi", rssi)
    }
}
