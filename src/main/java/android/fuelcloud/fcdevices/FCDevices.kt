/*
 * Wraps one scan result, either a Bluetooth device or a Wi-Fi access point, together with its
 * signal strength and the time it was found. The name comes from whichever source is set, with
 * Bluetooth checked first. Availability depends on age: 35 seconds for Bluetooth and 15 seconds
 * for Wi-Fi. getFCDeviceName strips known prefixes and yields a 5-character code, but only while
 * the entry is fresh unless age is ignored.
 */
package android.fuelcloud.fcdevices

import android.bluetooth.BluetoothDevice
import android.fuelcloud.utils.PREFIX_BLE
import android.fuelcloud.utils.PREFIX_WIFI
import android.net.wifi.ScanResult
import android.os.Build
import java.util.concurrent.TimeUnit

internal class FCDevices(
    val btDevice: BluetoothDevice? = null,
    val wifiDevice: ScanResult? = null,
    val mRssi: Int = 0,
    val timeFound: Long = System.currentTimeMillis()
) {
    fun deviceName(): String {
        return when {
            btDevice != null -> {
                try {
                    // Reading the name can throw SecurityException without Bluetooth permission,
                    // and any failure yields an empty name.
                    btDevice.name ?: ""
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }

            wifiDevice != null -> {
                // From API 33 the SSID is read through wifiSsid. Surrounding quotes are removed
                // from both forms.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    wifiDevice.wifiSsid?.toString()?.replace("\"", "")?.trim() ?: ""
                } else {
                    wifiDevice.SSID?.replace("\"", "")?.trim() ?: ""
                }
            }
            else -> {
                ""
            }
        }
    }

    fun deviceBluetooth(): Boolean {
        return btDevice != null
    }

    fun deviceAvailable(): Boolean {
        val dif = System.currentTimeMillis() - timeFound
        return if (deviceBluetooth()) {
            // Ages are truncated to whole seconds, so 35999 ms gives 35 and the entry still counts
            // as available.
            TimeUnit.MILLISECONDS.toSeconds(dif) <= 35
        } else {
            TimeUnit.MILLISECONDS.toSeconds(dif) <= 15
        }
    }

    val isFcDevices: Boolean
        get() = (deviceName().startsWith(PREFIX_BLE, true) || deviceName().startsWith("FMS_", true))

    /* Returns the 5-character device code without prefixes, or null if it has another length
    * or the device was found too long ago (unless ignoreTime is set)
    * */
    fun getFCDeviceName(ignoreTime: Boolean = false): String? {
        if (!deviceAvailable() && !ignoreTime) return null
        // Removals ignore case and apply anywhere in the name, not only at the start. For example,
        // "FMS_AB123" becomes "AB123".
        val name = deviceName()
            .replace(PREFIX_WIFI, "", true)
            .replace(PREFIX_BLE, "", true)
            .replace("FMS_", "", true)
        return if (name.length == 5) name else null
    }

    fun getRssiValue(): Int {
        return mRssi
    }
}
