/*
 * Works out which IP address to use for the device named by an SSID. It combines mDNS records held
 * in services with UDP announcement JSON held in udpCloudBox, which is keyed by the full SSID.
 * ipAddressForSSID and checkIPForSSID first ask getIPFromMdnsService using
 * lastFiveCharacterSerialNumber(mCloudBoxSSID). They read the "wip" and "eip" fields of the UDP
 * JSON only when mDNS gives the default address or nothing. getIPConnect answers through a
 * callback instead, and it probes the "eip" address with a TCP connect on an IO coroutine before
 * choosing it. Nothing here adds entries to either collection; clearReceiver empties both.
 */
package android.fuelcloud.utils

import android.fuelcloud.api.network.getLocalIpAddress
import android.fuelcloud.sockets.cloudbox.CBConnection
import android.net.nsd.NsdServiceInfo
import android.os.NetworkOnMainThreadException
import android.text.TextUtils
import android.util.Log
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object MDNSRepository {
    val TAG = MDNSRepository::class.java.simpleName
    /**
     * Searched by serviceName substring in list order, so the first matching service decides the
     * result.
     */
    val services = ArrayList<NsdServiceInfo>()

    val udpCloudBox: HashMap<String, JSONObject> = HashMap()

    /**
     * Get IP Address for CloudBox SSID from diff protocol.
     * When the local IP is in the "192.168.21." subnet the Wi-Fi address is preferred, otherwise Ethernet.
     */
    fun ipAddressForSSID(mCloudBoxSSID: String?): String {
        // Only the literal default address below starts the UDP path, so any real mDNS host
        // address is returned unchanged.
        var ipConfig = getIPFromMdnsService(lastFiveCharacterSerialNumber(mCloudBoxSSID))
        if ("192.168.21.5" == ipConfig) {
            // Check second IP address from UDP
            try {
                // This lookup uses the full SSID as the key, while the mDNS lookup above uses the
                // serial fragment.
                val dataJson = udpCloudBox[mCloudBoxSSID]
                if (dataJson != null) {
                    val localIP = getLocalIpAddress()
                    val wifiIPAddress = dataJson.optString("wip", "0.0.0.0")
                    val ethernetIPAddresss = dataJson.optString("eip", "0.0.0.0")
                    DebugLog.e("dataJson:${dataJson} ||mLocalIP:${localIP}")

                    if (localIP != null && localIP.isNotEmpty()) {
                        if (localIP.startsWith("192.168.21.") && wifiIPAddress.isNotEmpty() && wifiIPAddress != "0.0.0.0")
                            ipConfig = wifiIPAddress
                        else {
                            if (ethernetIPAddresss != "0.0.0.0") {
                                val mNetworkName = NetworkHelper.mCurrentWifiName
                                // Ethernet wins when the current Wi-Fi name is non-empty and
                                // contains neither PREFIX_WIFI nor "FMS_", or when wip is absent.
                                // On a network named "Office" eip is chosen; on a name containing
                                // "FMS_" with a wip set, wip is chosen.
                                if ((mNetworkName.isNotEmpty() && !mNetworkName.contains(PREFIX_WIFI) && !mNetworkName.contains("FMS_")) || wifiIPAddress == "0.0.0.0") ipConfig =
                                    ethernetIPAddresss
                                else ipConfig = wifiIPAddress
                            } else {
                                if (wifiIPAddress != "0.0.0.0") ipConfig = wifiIPAddress
                            }
                        }
                    } else {
                        if (ethernetIPAddresss != "0.0.0.0") ipConfig =
                            ethernetIPAddresss else if (wifiIPAddress != "0.0.0.0") ipConfig = wifiIPAddress
                    }
                }
            } catch (e: NetworkOnMainThreadException) {
                // Any failure leaves ipConfig at the value returned by mDNS.
                e.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return ipConfig
    }

    /**
     * Passing "" as the mDNS default lets an unmatched lookup be told apart. UDP data is then
     * trusted only when it matches the current Wi-Fi name and is fresh enough; diffTime is in
     * seconds.
     */
    fun checkIPForSSID(mCloudBoxSSID: String? = null, diffTime: Int = 600): String {
        var ipConfig = getIPFromMdnsService(lastFiveCharacterSerialNumber(mCloudBoxSSID), "")
        // The default address can still arrive here from getIPFromMdnsService when a matched
        // host's hostAddress is null.
        if ("192.168.21.5" == ipConfig || ipConfig.isEmpty()) {
            try {
                val dataJson = udpCloudBox[mCloudBoxSSID]
                if (dataJson != null) {
                    val mCurrentTime = System.currentTimeMillis()
                    val mUpdateTime = dataJson.optLong("update_time", 0)

                    val mNetworkName = dataJson.optString("network_name", "")
                    val mCurrentWifiName = NetworkHelper.mCurrentWifiName
                    val writeLog =
                        "mNetworkName:${mNetworkName} ||CurrentWifiName:${mCurrentWifiName} ||mCurrentTime:${mCurrentTime} ||mUpdateTime:${mUpdateTime} ||${mCurrentTime - mUpdateTime} ||dataJson:${dataJson}"
                    DebugLog.writeInstabugLog(writeLog)

                    // Example: update_time 1,000,000 and now 1,450,000 gives 450 s, which is
                    // inside the default 600. Now 1,700,000 gives 700 s, so the UDP data is
                    // ignored and ipConfig stays as it was, possibly "".
                    val secondsSentTime =
                        TimeUnit.MILLISECONDS.toSeconds(mCurrentTime - mUpdateTime)
                    // An empty network_name matches any current Wi-Fi, and a missing update_time
                    // (0) skips the age check.
                    if (mNetworkName == mCurrentWifiName || mNetworkName == "") {
                        if (mUpdateTime == 0L || secondsSentTime <= diffTime) {
                            val wifiIPAddress = dataJson.optString("wip", "0.0.0.0")
                            val ethernetIPAddress = dataJson.optString("eip", "0.0.0.0")
                            Log.e(TAG, "||dataJson:${dataJson}")
                            // Unlike ipAddressForSSID, Ethernet is taken whenever it is present,
                            // with no subnet or network-name test.
                            if (ethernetIPAddress != "0.0.0.0") ipConfig = ethernetIPAddress
                            else {
                                if (wifiIPAddress != "0.0.0.0") ipConfig = wifiIPAddress
                            }
                        }
                    }
                }
            } catch (e: NetworkOnMainThreadException) {
                e.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        DebugLog.e("ipConfig:${ipConfig}")
        return ipConfig
    }

    /**
     * Once both are emptied, every lookup returns its default until new entries appear.
     */
    fun clearReceiver() {
        udpCloudBox.clear()
        services.clear()
    }

    /**
     * Check if this device is using Ethernet or not
     * @param  mCloudBoxSSID Current SSID CloudBox
     * @param  dhcpIPAddressWifi IP Address to compare with the Ethernet address; resolved from the SSID when null
     */
    fun fromEthernet(mCloudBoxSSID: String? = null, dhcpIPAddressWifi: String? = null): Boolean {
        // A null SSID, an empty one or this exact literal returns false before any lookup.
        if (mCloudBoxSSID == null || mCloudBoxSSID.isEmpty() || mCloudBoxSSID == "0000000000000000") return false
        // Without an explicit address, the result depends on ipAddressForSSID's mDNS and UDP
        // resolution.
        val currentIP = dhcpIPAddressWifi ?: ipAddressForSSID(mCloudBoxSSID)
        val ethernetIP = getLocalIpAddress("eth")
        return checkSameNetwork(currentIP, ethernetIP)
    }

    /**
     * Resolve the CloudBox IP, using the Ethernet address when a socket to it can be opened
     * @param  mCloudBoxSSID Current SSID CloudBox
     */
    fun getIPConnect(mCloudBoxSSID: String?, getIPAddress: (String) -> Unit) {
        // The callback runs synchronously on the caller's thread on most paths, but on an IO
        // thread after the Ethernet probe. Callers must not assume either thread.
        try {
            val dataJson = udpCloudBox[mCloudBoxSSID]
            if (dataJson != null) {
                var wifiIPAddress = dataJson.optString("wip", "0.0.0.0")
                // A missing wip is replaced by the default address, so the probe's fallback is
                // always a concrete address.
                if (wifiIPAddress.isEmpty() || wifiIPAddress == "0.0.0.0")
                    wifiIPAddress = "192.168.21.5"

                val ethernetIPAddress = dataJson.optString("eip", "0.0.0.0")
                if (ethernetIPAddress.isEmpty() || ethernetIPAddress == "0.0.0.0") {
                    getIPAddress.invoke(wifiIPAddress)
                    return
                }
                // Opens a TCP connection to the CloudBox port on the Ethernet address with a 1000 ms
                // timeout. Success selects Ethernet; any exception selects the Wi-Fi address.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val network =
                            NetworkHelper.currentHelper?.getNetwork(mCloudBoxSSID)
                        val socket = Socket()
                        try {
                            // A null network or a failed bind leaves the socket unbound, and the
                            // connect still goes ahead on the default route.
                            network?.bindSocket(socket)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        val socketAddress =
                            InetSocketAddress(ethernetIPAddress, CBConnection.PORT_CB)
                        val timeout = 1000
                        socket.connect(socketAddress, timeout)
                        socket.close()
                        getIPAddress.invoke(ethernetIPAddress)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        getIPAddress.invoke(wifiIPAddress)
                    }
                }
            } else {
                // Guarding against an empty fragment matters because indexOf("") returns 0, which
                // would match every service.
                if (lastFiveCharacterSerialNumber(mCloudBoxSSID).isNotEmpty()) {
                    if (services.isNotEmpty())
                        for (service in services)
                            if (!TextUtils.isEmpty(service.serviceName)) {
                                val uriLastSection = service.serviceName
                                val lastFiveCharacterSerial =
                                    lastFiveCharacterSerialNumber(mCloudBoxSSID)
                                if (uriLastSection.indexOf(lastFiveCharacterSerial) != -1) {
                                    // Matching services without a host are skipped and the scan
                                    // continues; the default is sent only when none has one.
                                    if (service.host != null) {
                                        DebugLog.wtf("Found mDNS with IP: ${service.host.hostAddress}")
                                        getIPAddress.invoke(service.host.hostAddress ?: "192.168.21.5")
                                        return
                                    }
                                }
                            }
                    getIPAddress.invoke("192.168.21.5")
                } else {
                    getIPAddress.invoke("192.168.21.5")
                }
            }
        } catch (e: NetworkOnMainThreadException) {
            // Synchronous failures still answer the callback with the default address, so the
            // caller is not left waiting.
            e.printStackTrace()
            getIPAddress.invoke("192.168.21.5")
        } catch (ex: Exception) {
            ex.printStackTrace()
            getIPAddress.invoke("192.168.21.5")
        }
    }

    fun getIPFromMdnsService(
        mCloudBoxSSID: String?,
        defaultIP: String = "192.168.21.5",
    ): String {
        // A null key or an empty service list goes straight to defaultIP.
        if (services.isNotEmpty() && mCloudBoxSSID != null) {
            try {
                // find stops at the first name match, so a match with a null host yields defaultIP
                // even if a later match has a host, unlike the loop in getIPConnect.
                val service =
                    services.find { it.serviceName.contains(mCloudBoxSSID) }
                if (service != null && service.host != null) {
                    DebugLog.wtf("Found mDNS with IP: ${service.host.hostAddress}")
                    // A null hostAddress returns the literal default, not defaultIP, so
                    // checkIPForSSID's "" is not returned in that case.
                    return service.host.hostAddress ?: "192.168.21.5"
                }
                return defaultIP
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return defaultIP
    }

}
