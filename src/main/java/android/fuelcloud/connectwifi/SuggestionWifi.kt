/*
 * Connects to a Wi-Fi network by SSID and password through WifiUtils and passes the caller's
 * listener the connection result. A receiver and a timeout runnable also report success or
 * TIMEOUT_OCCURRED to that same listener; each of them cancels the pending timeout on mHandler and
 * unregisters the receiver.
 */
package android.fuelcloud.connectwifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.fuelcloud.connectwifi.wifiConnect.ConnectionErrorCode
import android.fuelcloud.connectwifi.wifiConnect.ConnectionSuccessListener
import android.fuelcloud.utils.DebugLog

class SuggestionWifi(val mContext: Context, val listenerConnect: ConnectionSuccessListener?) {
    var mHandler: WeakHandler? = null
    fun suggestionWifi(ssID: String, pass: String?, timeout: Long) {
        // A null password becomes an empty string, and the timeout is handed unchanged to the
        // WifiUtils builder.
        WifiUtils.withContext(mContext).connectWith(ssID, pass ?: "")
            .setTimeout(timeout)
            .onConnectionResult(listenerConnect).start()
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DebugLog.e("NetworkSuggestions action: ${intent.action}")
            // Only the post-connection suggestion action counts as success; any other action is
            // just logged and leaves the receiver registered.
            if (intent.action == "android.net.wifi.action.WIFI_NETWORK_SUGGESTION_POST_CONNECTION") {
                listenerConnect?.success()
                stopTimeout()
                mContext.unregisterReceiver(this)
            }
        }
    }

    private val timeoutCallback = Runnable { //time out occurred, disconnect
        stopTimeout()
        mContext.unregisterReceiver(broadcastReceiver)
        listenerConnect?.failed(ConnectionErrorCode.TIMEOUT_OCCURRED)
    }

    fun stopTimeout() {
        mHandler?.removeCallbacks(timeoutCallback)
    }
}
