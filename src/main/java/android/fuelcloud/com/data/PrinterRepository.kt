/*
 * Keeps printers found by scans for the whole process: at most one Epson descriptor and a map of
 * Bluetooth Brother printers keyed by address. A Wi-Fi scan started by scanWifiAround hands each
 * result to addFCDevice. That method sends the device to FCDeviceScan, to the Brother map, or to
 * both, depending on the FCDevices flags. The wifiScanning flag stops a second scan from starting
 * while one is running. The caller's select gets false when a scan is refused and true once the
 * results have been processed.
 */
package android.fuelcloud.com.data

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.fuelcloud.com.printerutils.PrinterUtils
import android.fuelcloud.connectwifi.WifiScanUtils
import android.fuelcloud.fcdevices.FCDeviceScan
import android.fuelcloud.fcdevices.FCDevices
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.net.wifi.ScanResult
import com.epson.epos2.discovery.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PrinterRepository {
    private var epsonPrinter: DeviceInfo? = null
    /**
     * Keying by address means a device found again overwrites its entry instead of adding a
     * duplicate.
     */
    val mapBrotherPrinter = HashMap<String, BluetoothDevice>()
    /**
     * Set when a scan starts and cleared only inside the onSuccess callback of startScanWifi.
     */
    var wifiScanning = false

    fun setEpsonPrinter(epsonDevice: DeviceInfo) {
        // The first device offered is always stored, whatever its target type.
        if (epsonPrinter == null) {
            epsonPrinter = epsonDevice
            return
        }
        // A network printer replaces a Bluetooth one
        if (epsonDevice.target?.startsWith("TCP:") == true && epsonPrinter?.target?.startsWith("BT") == true)
            epsonPrinter = epsonDevice
    }

    /**
     * The two checks are independent, so one device can be registered in both places.
     */
    internal fun addFCDevice(address: String, fcDevice: FCDevices) {
        if (fcDevice.isFcDevices)
            FCDeviceScan.addFCDevice(address, fcDevice)
        if (fcDevice.deviceBluetooth())
            addBrotherPrinter(fcDevice.deviceName(), address, fcDevice.btDevice)
    }

    fun addBrotherPrinter(deviceName: String, address: String, device: BluetoothDevice?) {
        // A device matches when its name contains any listed string. The loop stops at the first
        // match, and a null device stores nothing.
        for (brotherName in PrinterUtils.arraryBrotherPrinter) {
            if (deviceName.contains(brotherName)) {
                device?.let { mapBrotherPrinter[address] = it }
                break
            }
        }
    }

    /**
     * Returns a new list of the map's values, so changing it leaves the map untouched. The order
     * follows HashMap iteration.
     */
    fun getBrotherDevices(): ArrayList<BluetoothDevice> {
        val list = arrayListOf<BluetoothDevice>()
        mapBrotherPrinter.entries.forEach {
            list.add(it.value)
        }
        return list
    }
    fun getEpsonDevice(): DeviceInfo? {
        return epsonPrinter
    }

    fun scanWifiAround(context: Context?, select: ResponseSelect<Any?>? = null) {
        DebugLog.e("Printer-Repository Start Scan Wifi")
        // A missing context or a scan already running is answered at once with false, and no scan
        // starts.
        if (context == null || wifiScanning) {
            DebugLog.e("Printer-Repository Wifi- Scanning:$wifiScanning||Context:${context != null}")
            select?.onSuccess(false)
        } else {
            wifiScanning = true
            CoroutineScope(Dispatchers.Main).launch {
                WifiScanUtils.getInstance(context).startScanWifi(object : ResponseSelect<List<ScanResult>> {
                    override fun onSuccess(response: List<ScanResult>) {
                        DebugLog.e("Printer-Repository Scan Results:" + response.size)
                        if (response.isNotEmpty()) {
                            // The BSSID becomes the address key, and each result is wrapped with
                            // its signal level.
                            response.forEach { line ->
                                addFCDevice(line.BSSID, FCDevices(null, line, line.level))
                            }
                        }
                        wifiScanning = false
                        DebugLog.e("Printer-Repository Scan Done")
                        select?.onSuccess(true)
                    }
                })
            }

        }
    }

}
