package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.connectwifi.SuggestionWifi
import android.fuelcloud.connectwifi.WifiUtils
import android.fuelcloud.connectwifi.wifiConnect.ConnectionErrorCode
import android.fuelcloud.connectwifi.wifiConnect.ConnectionSuccessListener
import android.fuelcloud.connectwifi.wifiDisconnect.DisconnectionErrorCode
import android.fuelcloud.connectwifi.wifiDisconnect.DisconnectionSuccessListener
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper

/** How long joining a pump's Wi-Fi may take. */
private const val WIFI_CONNECT_TIMEOUT = 30000L

/**
 * Joins the pump's Wi-Fi [ssid]; SUCCESS once joined (the network is then released by
 * disConnectWifi), CONNECT_WIFI_FAILED with the reason otherwise.
 */
fun connectWifi(mContext: Context, ssid: String, password: String, callback: IResponse, serial: String) {
    DebugLog.e("Connect-Wifi:$ssid ||Serial:$serial")
    SuggestionWifi(mContext, object : ConnectionSuccessListener {
        override fun success() {
            NetworkHelper.needDisconnect = true
            callback.response(ResponseError.SUCCESS, "")
        }

        override fun failed(errorCode: ConnectionErrorCode) {
            callback.response(ResponseError.CONNECT_WIFI_FAILED, errorCode.name)
        }
    }).suggestionWifi(ssid, password, WIFI_CONNECT_TIMEOUT)
}

/** Leaves the pump's Wi-Fi joined by connectWifi; callback gets true when it was released. */
fun disConnectWifi(mContext: Context, callback: ResponseSelect<Boolean>? = null) {
    WifiUtils.withContext(mContext).disconnect(object : DisconnectionSuccessListener {
        override fun success() {
            callback?.onSuccess(true)
        }

        override fun failed(errorCode: DisconnectionErrorCode) {
            DebugLog.e("Disconnect-Wifi failed:$errorCode")
            callback?.onSuccess(false)
        }
    })
}
