/*
 * Runs a one-shot Wi-Fi scan and delivers the list of access points to a ResponseSelect listener.
 * startScanWifi stores the listener and registers a non-exported receiver for scan-results
 * broadcasts before it starts the scan. scanWifiStatus is reached from that receiver, or directly
 * when startScan refuses. It unregisters the receiver and reports the results. onSuccess is the
 * only callback used, and an empty list stands for Wi-Fi being off or fine location permission
 * missing.
 */
package android.fuelcloud.connectwifi

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

import androidx.core.content.ContextCompat

class WifiScanUtils(private val mContext: Context) {
    /**
     * Replaced on each startScanWifi call while Wi-Fi is on, so only the latest caller gets the
     * next report.
     */
    private var mScanResultsListener: ResponseSelect<List<ScanResult>>? = null
    private val wifiManager: WifiManager = mContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val intentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)

    private val wifiScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            DebugLog.e("Wifi-Scan Broadcast Scan Wifi")
            // A null intent or a missing extra counts as false; the flag is only logged, and
            // results are read from WifiManager either way.
            val success = intent?.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false) == true
            scanWifiStatus(success)
        }
    }

    fun startScanWifi(scanResultsListener: ResponseSelect<List<ScanResult>>) {
        DebugLog.e("Wifi-Scan Start Scan")
        if (wifiManager.isWifiEnabled) {
            mScanResultsListener = scanResultsListener
            // Registered before startScan so that a broadcast arriving quickly is not missed.
            ContextCompat.registerReceiver(mContext, wifiScanReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            val success = wifiManager.startScan()
            if (!success) {
                // scan failure handling
                scanWifiStatus(false)
            }
        } else {
            DebugLog.e("Wifi-Scan Wifi Disable")
            scanResultsListener.onSuccess(ArrayList())
        }
    }

    fun scanWifiStatus(success: Boolean) {
        DebugLog.e("Wifi-Scan Scan Status: $success")
        try {
            // Wrapped because unregistering a receiver that is not registered throws, for example
            // on a second report for the same scan.
            mContext.unregisterReceiver(wifiScanReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            mScanResultsListener?.onSuccess(ArrayList())
        } else {
            mScanResultsListener?.onSuccess(wifiManager.scanResults)
        }
    }

    companion object {
        var mInstance: WifiScanUtils? = null
        /**
         * Lazily created without locking, and the Context from the first call is kept for every
         * later caller.
         */
        fun getInstance(context: Context): WifiScanUtils {
            if (mInstance == null) {
                mInstance = WifiScanUtils(context)
            }
            return mInstance!!
        }
    }
}
