/*
 * Passes a path, a Location and a JSONArray of Wi-Fi SSIDs to APIHelperImp.getTankList when
 * invoked.
 */
package android.fuelcloud.api

import android.location.Location

import org.json.JSONArray

class GetTankListCall(
    private val imp: APIHelperImp,
    private val path: String,
    private val location: Location,
    private val wifiSsid: JSONArray
) {
    suspend operator fun invoke() = imp.getTankList(path, location, wifiSsid)
}
