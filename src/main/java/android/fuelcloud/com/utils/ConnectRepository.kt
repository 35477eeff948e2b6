/*
 * Makes sure the phone is on a relay's Wi-Fi network before a device connection is opened.
 * connectToWifi works out the relay's SSID and skips the switch when there is none, when the phone
 * is already on it, or when MDNSRepository already knows an IP for the relay's serial. Otherwise
 * it reports beginConnectWifi, runs connectWifi on the Main dispatcher and turns the result into
 * SUCCESS or FAILED with a localized reconnect message. connectToDevice wraps this and passes a
 * successful Wi-Fi result on to the pump service on the IO dispatcher.
 */
package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseConnectWifi
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.MDNSRepository
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.getPrefixWifi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun connectToWifi(
    viewModelScope: CoroutineScope,
    mContext: Context,
    relayEntity: RelayEntity,
    callBack: IResponseConnectWifi?
){
    // A relay with no Wi-Fi name needs no network switch, so a null SSID is reported as success
    // straight away.
    val ssid = relayEntity.relayWifiName(getPrefixWifi(relayEntity.isCB2())) ?: run {
        callBack?.response(ResponseError.SUCCESS, "")
        return
    }
    // An empty SSID, the SSID already in use, or an IP already found over MDNS for this serial all
    // mean the device can be reached without switching networks.
    if (ssid.isEmpty() || ssid == NetworkHelper.mCurrentWifiName || MDNSRepository.checkIPForSSID(relayEntity.serial).isNotEmpty()) {
        callBack?.response(ResponseError.SUCCESS, "")
        return
    }
    // This is called only when a switch will really be attempted, so the caller can show progress
    // before the coroutine starts.
    callBack?.beginConnectWifi()
    viewModelScope.launch(Dispatchers.Main) {
        connectWifi(
            mContext = mContext,
            ssid = ssid,
            password = relayEntity.getPasswordWifi(mContext),
            callback = object : IResponse {
                override fun response(error: ResponseError, message: String?) {
                    when {
                        // If the phone is already on the target SSID when the result arrives, the
                        // error from connectWifi is passed on unchanged.
                        ssid == NetworkHelper.mCurrentWifiName -> callBack?.response(error, message)
                        error == ResponseError.SUCCESS -> {
                            when {
                                NetworkHelper.mCurrentWifiName.equals(
                                    ssid,
                                    ignoreCase = false
                                ) -> {
                                    callBack?.response(ResponseError.SUCCESS, "")
                                }

                                // An empty current name, or one containing "unknown", means the
                                // name could not be read, so the connection is taken as having
                                // succeeded.
                                NetworkHelper.mCurrentWifiName.isEmpty() || NetworkHelper.mCurrentWifiName.contains(
                                    "unknown"
                                ) -> {
                                    callBack?.response(ResponseError.SUCCESS, "")
                                }
                                else -> {
                                    // Success was reported, but the phone ended up on a different
                                    // network. The "[]" placeholder in the message is replaced by
                                    // the SSID, so the user is told which network to rejoin.
                                    callBack?.response(
                                        ResponseError.FAILED,
                                        mContext.getString(R.string.pls_reconnect_wifi)
                                            .replace("[]", ssid)
                                    )
                                }
                            }
                        }
                        else -> callBack?.response(
                            error,
                            mContext.getString(R.string.pls_reconnect_wifi).replace("[]", ssid)
                        )
                    }
                }
            },
            serial = relayEntity.serial ?:""
        )
    }
}

fun connectToDevice(
    viewModelScope: CoroutineScope,
    mContext: Context,
    appDatabase: AppDatabase,
    relayEntity: RelayEntity,
    typeConnect: TypeConnect = TypeConnect.DRIVER,
    callBack: CallBackConnectDevice,
) {
    connectToWifi(viewModelScope, mContext, relayEntity, object : IResponseConnectWifi {
        override fun beginConnectWifi() {
            callBack.beginConnectWifi()
        }

        override fun response(error: ResponseError, message: String?) {
            if (error == ResponseError.SUCCESS) {
                // The device connection runs on the IO dispatcher, off the Main thread used for
                // the Wi-Fi step.
                viewModelScope.launch(Dispatchers.IO) {
                    // Because of the `?.` call, nothing is started and callBack gets no result
                    // while pumpService is null.
                    FuelCloudApp.instance.pumpService?.connectToDevice(
                        relayEntity,
                        typeConnect,
                        appDatabase,
                        callBack
                    )
                }
            } else {
                // Every Wi-Fi failure becomes CONNECT_WIFI_FAILED, and the localized message from
                // connectToWifi is kept.
                callBack.onFailed(ResponseError.CONNECT_WIFI_FAILED, null, null, message)
            }
        }
    })
}
