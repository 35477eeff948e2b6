/*
 * Force-ends dispensing on a relay through the pump service. When that succeeds, it reads two
 * values from the stored device info and passes them to the view model for the current sale
 * number.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.sockets.enums.CommandType
import android.fuelcloud.utils.getVolumeLcr
import org.json.JSONObject

internal class CheckUpdateLcrVolumeResumeAction(
    private val relayId: String,
    private val deviceInfo: JSONObject,
    private val viewModel: MainViewModel,
    private val currentSaleNumber: String
) {

    operator fun invoke() {
        // If the pump service is null, nothing is ended and no transaction update is made.
        val mPumpService = FuelCloudApp.instance.pumpService
        mPumpService?.forceEndPump(relayId, object : ResponseSelect<JSONObject?> {
            override fun onSuccess(response: JSONObject?) {
                val volume = getVolumeLcr(deviceInfo.optString(
                    CommandType.GET_VOLUME.sName, "0"
                ))
                // Missing keys in deviceInfo fall back to "0" before getVolumeLcr converts them;
                // the total-volume entry is passed in the price slot.
                val price = getVolumeLcr(deviceInfo.optString(
                    CommandType.GET_TOTAL_VOLUME.sName, "0"
                ))
                viewModel.updateVolumeLCRTransaction(volume, price, currentSaleNumber)
            }
        })
    }
}
