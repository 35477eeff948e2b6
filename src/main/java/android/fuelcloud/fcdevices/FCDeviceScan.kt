/*
 * Keeps a shared registry of scanned devices keyed by address and answers two queries over it. The
 * first finds the signal strength of the device whose code appears in a given network name. The
 * second builds a JSON list of distinct device codes. This object only adds or replaces entries,
 * and freshness is judged per entry through FCDevices.getFCDeviceName.
 */
package android.fuelcloud.fcdevices

import android.fuelcloud.utils.DebugLog
import org.json.JSONArray

internal object FCDeviceScan {
    val mapFCDevices = hashMapOf<String, FCDevices>()
    const val FC_DEVICES_TAG = "FCDeviceS-"

    fun addFCDevice(address: String, fcDevice: FCDevices) {
        mapFCDevices[address] = fcDevice
    }

    fun getRssiValue(cbWifi: String, isWifi: Boolean, rssiValue: ((rssi: Int) -> Unit)) {
        // Filters a copy of the shared map rather than the map itself.
        var fcDevice = mapFCDevices.toMap()
        fcDevice = fcDevice.filter {
            // Age is ignored here. When the code is null, the "@@" fallback only matches if cbWifi
            // itself contains "@@".
            val name = it.value.getFCDeviceName(true) ?: "@@"
            // With isWifi true, only Wi-Fi entries can match; with false, only Bluetooth ones.
            cbWifi.contains(name) && it.value.deviceBluetooth() != isWifi
        }
        if (fcDevice.isNotEmpty()) {
            // When several entries match, the first in the map's iteration order wins, and 0 is
            // reported when none match.
            rssiValue.invoke(fcDevice.values.first().getRssiValue())
        } else {
            rssiValue.invoke(0)
        }
    }

    @get:JvmName("listBluetoothBLE")
    val listBluetoothBLE: JSONArray
        get() = getListBluetoothBLE()

    fun getListBluetoothBLE(): JSONArray {
        val deviceArr = JSONArray()
        mapFCDevices.forEach { (_, device) ->
            val name = device.getFCDeviceName()
            if (!name.isNullOrEmpty()) {
                // A code is skipped if it already appears in the array's JSON text.
                if (!deviceArr.toString().contains(name)) {
                    deviceArr.put(name)
                }
            }
        }
        DebugLog.e("$FC_DEVICES_TAG Devices:${deviceArr}")
        return deviceArr
    }
}
