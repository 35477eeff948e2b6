/*
 * Tracks which Wi-Fi, cellular and Ethernet networks are present and whether each reaches the
 * internet, and tells subscribed listeners when the combined state changes. registerNetwork
 * creates one RegisterNetwork per transport, each given the same monitorNetwork object, whose
 * callbacks store the transport's Network and internet flag and then call notiNetworkChange.
 * internetAvailable combines those flags, honors the forced offline switch and stores the result
 * in the companion's netAvailable, which checkVPN reads. Other methods pick a network for callers,
 * request Wi-Fi on demand with a 5-second timeout, read SSID and signal strength, and probe a host
 * over cellular. getInstance keeps one instance in the companion.
 */
package android.fuelcloud.utils

import android.annotation.SuppressLint
import android.content.Context
import android.fuelcloud.api.network.DNSNETWORK
import android.fuelcloud.networkmonitor.MonitorInterface
import android.fuelcloud.networkmonitor.RegisterNetwork
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The Context must supply the connectivity service; the cast in init throws if it does not.
 */
class NetworkHelper(
    val mContext: Context,
) {
    /**
     * Listeners that receive onNetworkChange and onNetworkVPN; filled by subscribeNotification.
     */
    private val listRegister = arrayListOf<NotificationNetwork>()
    /**
     * Kept so onDestroyRequest can unregister each registration.
     */
    private val arrayNetwork = arrayListOf<RegisterNetwork>()

    /**
     * Last network reported per transport; null means that transport is currently unavailable.
     */
    private var networkWifi: Network? = null
    private var networkEthernet: Network? = null
    private var networkCellular: Network? = null
    /**
     * Per-transport reachability flags that internetAvailable ORs together.
     */
    private var wifiHasInternet = false
    private var ethernetHasInternet = false
    private var cellularHasInternet = false
    /**
     * While true, internetAvailable reports false whatever the transport flags say.
     */
    private var forceOfflineMode = false
    /**
     * Lets getCurrentWifiName skip starting a new SSID lookup while one is still running.
     */
    private var runGetWifiName = false
    /**
     * True while measureNetworkBandwidth's loop runs, so a second run is refused.
     */
    private var measureBandwidth = false

    @SuppressLint("StaticFieldLeak")
    private var mConnectivityManager: ConnectivityManager? = null

    private val monitorNetwork = object : MonitorInterface {
        // The transport's Network and flag are replaced, then listeners get the recomputed
        // combined state; Wi-Fi and Ethernet also clear MDNSRepository's receiver.
        override fun availableNetwork(network: Network?, pingType: PingNetWorkType, hasInternet: Boolean) {
            when (pingType) {
                PingNetWorkType.NETWORK_WIFI -> {
                    networkWifi = network
                    wifiHasInternet = hasInternet
                    MDNSRepository.clearReceiver()
                }
                PingNetWorkType.NETWORK_3G -> {
                    networkCellular = network
                    cellularHasInternet = hasInternet
                }
                PingNetWorkType.NETWORK_ETHERNET -> {
                    networkEthernet = network
                    ethernetHasInternet = hasInternet
                    MDNSRepository.clearReceiver()
                }
                else -> {
                    DebugLog.e("FCNetwork- Can not detect network type")
                }
            }
            // Runs for unknown types too, so listeners are notified even when nothing was stored.
            notiNetworkChange()
        }

        // Only used to refresh the SSID; getCurrentWifiName ignores capabilities without the Wi-Fi
        // transport.
        override fun capabilitiesChanged(network: Network?, networkCapabilities: NetworkCapabilities, pingType: PingNetWorkType) {
            DebugLog.e("FCNetwork- Capabilities-Change:$network||Capabilities:$networkCapabilities")
            getCurrentWifiName(networkCapabilities)
        }

        override fun lostNetwork(network: Network?, pingType: PingNetWorkType) {
            DebugLog.e("FCNetwork- Lost-Network:$network||Type:$pingType")
            when (pingType) {
                PingNetWorkType.NETWORK_WIFI -> {
                    // Blanking the shared SSID keeps getRssID from reporting the name of a lost
                    // network.
                    mCurrentWifiName = ""
                    networkWifi = null
                    wifiHasInternet = false
                    MDNSRepository.clearReceiver()
                }
                PingNetWorkType.NETWORK_3G -> {
                    networkCellular = null
                    cellularHasInternet = false
                }
                PingNetWorkType.NETWORK_ETHERNET -> {
                    networkEthernet = null
                    ethernetHasInternet = false
                    MDNSRepository.clearReceiver()
                }
                else -> {
                    DebugLog.e("FCNetwork- Can not detect network type")
                }
            }
            notiNetworkChange()
        }
    }

    init {
        mConnectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
    }

    /**
     * Each call creates three new registrations and appends them; onDestroyRequest unregisters
     * every entry in the list.
     */
    fun registerNetwork() {
        val registerNetworkWifi = RegisterNetwork(
            NetworkCapabilities.TRANSPORT_WIFI,
            mConnectivityManager,
            PingNetWorkType.NETWORK_WIFI,
            monitorNetwork
        )

        val registerNetworkCellular = RegisterNetwork(
            NetworkCapabilities.TRANSPORT_CELLULAR,
            mConnectivityManager,
            PingNetWorkType.NETWORK_3G,
            monitorNetwork
        )

        val registerNetworkEthernet = RegisterNetwork(
            NetworkCapabilities.TRANSPORT_ETHERNET,
            mConnectivityManager,
            PingNetWorkType.NETWORK_ETHERNET,
            monitorNetwork
        )


        arrayNetwork.add(registerNetworkWifi)
        arrayNetwork.add(registerNetworkCellular)
        arrayNetwork.add(registerNetworkEthernet)
    }

    /**
     * With a network, PingUtils decides reachability and the result is cached before the callback
     * runs; with null, listeners are refreshed and the callback gets false while cached state
     * stays untouched.
     */
    fun hasInternet(
        network: Network?,
        type: PingNetWorkType,
        callback: (Boolean, PingNetWorkType) -> Unit
    ) {
        if (network == null) {
            notiNetworkChange()
            callback.invoke(false, type)
        } else {
            PingUtils(type, network) { hasInternet, pingType ->
                when (pingType) {
                    PingNetWorkType.NETWORK_WIFI -> {
                        networkWifi = network
                        wifiHasInternet = hasInternet
                    }
                    PingNetWorkType.NETWORK_3G -> {
                        networkCellular = network
                        cellularHasInternet = hasInternet
                    }
                    PingNetWorkType.NETWORK_ETHERNET -> {
                        networkEthernet = network
                        ethernetHasInternet = hasInternet
                    }
                    else -> {
                        DebugLog.e("FCNetwork- Can not detect network type")
                    }
                }
                callback.invoke(hasInternet, pingType)
            }.checkInternet()
        }
    }


    /**
     * Only acts when the last computed state had internet; then every listener learns whether the
     * active network carries the VPN transport, and when offline no listener is called.
     */
    fun checkVPN() {
        var vpnTransport = false
        if(netAvailable) {
            val network = mConnectivityManager?.activeNetwork
            val caps = mConnectivityManager?.getNetworkCapabilities(network)
            if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                vpnTransport = true
            }
            listRegister.forEach {
                it.onNetworkVPN(vpnTransport)
            }
        }
    }

    fun subscribeNotification(notificationNetwork: NotificationNetwork) {
        listRegister.add(notificationNetwork)
        // A new subscriber gets the current state at once instead of waiting for the next change.
        notificationNetwork.onNetworkChange(internetAvailable())
    }

    /**
     * Example: Wi-Fi false, Ethernet false, cellular true and not forced offline gives true;
     * forced offline gives false. Either way the result is also written to netAvailable.
     */
    private fun internetAvailable(): Boolean {
        var hasInternet = false
        if (!forceOfflineMode) {
            DebugLog.e("FCNetwork- Wifi:$wifiHasInternet||3G:$cellularHasInternet||Ethernet:$ethernetHasInternet")
            hasInternet =  wifiHasInternet || ethernetHasInternet || cellularHasInternet
        }
        netAvailable = hasInternet
        return hasInternet
    }

    fun forceOfflineMode(force: Boolean) {
        DebugLog.e("FCNetwork- User Force Offline:$force")
        // Listeners are notified only when the value actually changes.
        if(forceOfflineMode != force) {
            forceOfflineMode = force
            notiNetworkChange()
        }
    }

    fun notiNetworkChange() {
        listRegister.forEach {
            // internetAvailable is re-evaluated per listener, so with no listeners netAvailable is
            // not refreshed.
            it.onNetworkChange(internetAvailable())
        }
    }

    fun onDestroyRequest() {
        arrayNetwork.forEach {
            it.unRegisterNetwork()
        }
    }

    /** Pings the host over the cellular network 21 times, 350 ms apart. */
    fun measureNetworkBandwidth() {
        // Refuses to start while a run is in progress or no cellular network is known.
        if(measureBandwidth || networkCellular == null) {
            DebugLog.writeInstabugLog("Cellular Unavailable or Measuring Bandwidth")
            return
        }
        measureBandwidth = true
        DebugLog.writeInstabugLog("Cellular Measuring Bandwidth")
        // Requests are enqueued, not awaited, so the flag clears after the last delay even if
        // responses are still pending.
        CoroutineScope(Dispatchers.IO).launch {
            for (i in 0..20) {
                delay(350L)
                isHostReachable()
            }
            measureBandwidth = false
        }
    }

    /**
     * Builds a fresh client per call, bound to the cellular network's socket factory and DNS so
     * the request leaves over cellular, with 2-second timeouts; nothing is returned, and only a
     * 200 response is logged.
     */
    private fun isHostReachable() {
        networkCellular?.let { network->
            val httpBuilder = OkHttpClient.Builder().apply {
                connectTimeout(2, java.util.concurrent.TimeUnit.SECONDS)
                readTimeout(2, java.util.concurrent.TimeUnit.SECONDS)
                writeTimeout(2, java.util.concurrent.TimeUnit.SECONDS)
                // If reading the socket factory throws, the client keeps default routing.
                try {
                    val socketFactory = network.socketFactory
                    socketFactory?.let {
                        socketFactory(socketFactory).dns(DNSNETWORK(network))
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            val request =
                Request.Builder().url("https://dashboard.company.example").method("OPTIONS", null)
                    .build()
            try {
                httpBuilder.build()
                    .newCall(request).enqueue(object : okhttp3.Callback {
                        override fun onFailure(call: okhttp3.Call, e: IOException) {
                            e.printStackTrace()
                        }

                        override fun onResponse(
                            call: okhttp3.Call,
                            response: okhttp3.Response
                        ) {
                            try {
                                if (response.code == 200) {
                                    DebugLog.e("FCNetwork- Ping FPDK:" + true)
                                }
                            }catch (ex:Exception){
                                ex.printStackTrace()
                            } finally {
                                // Closing in finally releases the response even when the logging
                                // step throws.
                                response.close()
                            }
                        }
                    })
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }?: kotlin.run {
            DebugLog.writeInstabugLog("Cellular Ping: Cellular Unavailable")
        }
    }

    /**
     * shouldDownloadOSOverWifi:  To perform the OS update over Wi-Fi the following conditions must be met:
     * Wi-Fi is enable
     * Wi-Fi has internet
     */
    fun shouldDownloadOSOverWifi(callback: (Boolean) -> Unit) {
        // Without a cached Wi-Fi network this requests one and pings it; a null from the request
        // makes hasInternet report false. With one, the cached flag is returned without pinging
        // again.
        if (networkWifi == null) {
            getWifiNetworkConnect {
                hasInternet(it, PingNetWorkType.NETWORK_WIFI) { wifiHasInternet, _ ->
                    callback.invoke(wifiHasInternet)
                }
            }
        } else {
            if (wifiHasInternet) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        }
    }

    /**
     * The callback gets the network from onAvailable, or null on onUnavailable after the 5000 ms
     * timeout, when Wi-Fi is disabled, or on any exception.
     */
    fun getWifiNetworkConnect(callback: (Network?) -> Unit) {
        try {
            val wifiManager = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wifiManager.isWifiEnabled) {
                val networkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build()
                mConnectivityManager?.requestNetwork(networkRequest, object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        DebugLog.e("FCNetwork- Available TRANSPORT_WIFI:$network")
                        try {
                            // Unregistering before invoking the callback stops later availability
                            // events from calling it again.
                            mConnectivityManager?.unregisterNetworkCallback(this)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        callback.invoke(network)
                    }
                    override fun onUnavailable() {
                        super.onUnavailable()
                        DebugLog.e("FCNetwork- Request Wifi - Unavailable")
                        try {
                            mConnectivityManager?.unregisterNetworkCallback(this)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        callback.invoke(null)
                    }
                }, 5000)
            } else {
                DebugLog.e("FCNetwork- Disable Wifi")
                callback.invoke(null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            callback.invoke(null)
        }
    }

    fun requestNetworkCreateSocket(onNetworkAvailable: (Network) -> Unit) {
        // Cached Wi-Fi is preferred, then Ethernet; otherwise Wi-Fi is requested, and if that
        // yields null onNetworkAvailable is never called.
        val network = networkWifi ?: networkEthernet
        network?.let {
            onNetworkAvailable.invoke(it)
        } ?: kotlin.run {
            getWifiNetworkConnect {
                it?.let { wifiNetwork ->
                    onNetworkAvailable.invoke(wifiNetwork)
                }
            }
        }
    }

    /**
     * The SSID is read on an IO coroutine and stored in the companion's mCurrentWifiName.
     */
    private fun getCurrentWifiName(capabilities: NetworkCapabilities) {
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            if (!runGetWifiName) {
                runGetWifiName = true
                CoroutineScope(Dispatchers.IO).launch {
                    mCurrentWifiName = getCurrentSsid(mContext)
                    runGetWifiName = false
                    DebugLog.e("FCNetwork- Asynchronous Ssid:" + mCurrentWifiName)
                }
            } else {
                DebugLog.e("FCNetwork- get wifi Name is in progress")
            }
        }
    }

    /**
     * Quotes are stripped from the SSID, and any exception yields an empty string.
     */
    private fun getCurrentSsid(context: Context?): String {
        var ssid = ""
        try {
            val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val connectionInfo = wifiManager?.connectionInfo
            if (wifiManager != null && connectionInfo != null) {
                ssid = connectionInfo.ssid.replace("\"", "")
            }
            //SSID = \"<unknown ssid>\" when Wifi =>On but have not any saved wifi
            DebugLog.e("FCNetwork- ssid:" + ssid)
            if(ssid == "<unknown ssid>") {
                ssid = ""
            }
        } catch (ex:Exception) {
            ex.printStackTrace()
            ssid = ""
        }

        return ssid
    }

    /**
     * When MDNSRepository.fromEthernet(serial) is true, Ethernet is preferred with Wi-Fi as
     * fallback; otherwise only Wi-Fi is returned, which may be null.
     */
    fun getNetwork(serial: String? = null, appID: String? = null): Network? {
        DebugLog.e("FCNetwork- Serial: $serial ||Wifi:$networkWifi || Ethernet:$networkEthernet")
        var network = if(MDNSRepository.fromEthernet(serial)) {
            networkEthernet ?: networkWifi
        } else {
            networkWifi
        }
        return network
    }

    fun isWifiHasInternet(): Boolean {
        // Both conditions are required, since lostNetwork clears the network and the flag
        // together.
        return wifiHasInternet && networkWifi != null
    }

    fun bindProcessToNetwork(network: Network?) {
        try {
            mConnectivityManager?.bindProcessToNetwork(network)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns an empty string when strength is 0; e.g. -55 gives "|| Wifi:<name> || Status:Good ||
     * RSSI: -55 dBm".
     */
    fun getRssID(network: Network? = null): String {
        var result = ""
        val rssID = getRssIDBm(network)
        if (rssID != 0) {
            result += "|| Wifi:${mCurrentWifiName} || Status:" + getWifiStatus(rssID) + " || RSSI: $rssID dBm"
        }
        return result
    }

    fun getWifiStatus(rssi: Int): String {
        // Bounds are strict: -49 is Great, -50 is Good, and -80 or lower is None.
        return when {
            rssi > -50 -> "Great"
            rssi > -60 -> "Good"
            rssi > -70 -> "Moderate"
            rssi > -80 -> "Poor"
            else -> "None"
        }
    }

    fun getRssIDBm(network: Network? = null): Int {
        // Only on API 28 is the value read from WifiManager, ignoring the argument; elsewhere
        // signalStrength comes from the given or cached Wi-Fi network's capabilities, and 0 means
        // unavailable.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            val wifiManager = mContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            var wifiRssi = 0
            if (wifiManager?.isWifiEnabled == true) {
                wifiRssi = wifiManager.connectionInfo?.rssi ?: 0
            }
            return wifiRssi
        } else {
            val currentNetwork = network ?: networkWifi
            if (currentNetwork == null) {
                return 0
            } else {
                val capabilities = mConnectivityManager?.getNetworkCapabilities(currentNetwork)
                return capabilities?.signalStrength ?: 0
            }
        }
    }

    fun wifiNetworkAvailable(): Boolean {
        return networkWifi != null
    }

    /**
     * The JVM name keeps this getter from clashing with the getNetworkActivate() function.
     */
    @get:JvmName("networkActivateOf")
    val networkActivate: Network?
        get() = getNetworkActivate()

    /**
     * The JVM name keeps this getter from clashing with the isWifiHasInternet() function.
     */
    @get:JvmName("wifiHasInternetOf")
    val isWifiHasInternet: Boolean
        get() = isWifiHasInternet()

    /**
     * Priority is Wi-Fi, then Ethernet, then cellular, each needing its internet flag; the chosen
     * name is recorded in networkType, or an empty string with a null result.
     */
    fun getNetworkActivate(): Network? {
        return if (networkWifi != null && wifiHasInternet) {
            networkType = "Wifi"
            networkWifi
        } else if (networkEthernet != null && ethernetHasInternet) {
            networkType = "Ethernet"
            networkEthernet
        } else if (networkCellular != null && cellularHasInternet) {
            networkType = "Cellular"
            networkCellular
        }else {
            networkType = ""
            null
        }
    }

    companion object {
        var networkID = -1
        var networkType = ""
            private set
        /**
         * Written by the SSID lookup, cleared on Wi-Fi loss and read by getRssID.
         */
        var mCurrentWifiName = ""
        var needDisconnect = false
        var netAvailable = false
            /**
             * Only internetAvailable writes this.
             */
            private set
        private var networkInstance: NetworkHelper? = null
        /**
         * Creates the instance on the first call; the context passed in later calls is ignored.
         */
        fun getInstance(context: Context): NetworkHelper {
            if (networkInstance == null) {
                networkInstance = NetworkHelper(context)
            }
            return networkInstance!!
        }
        /**
         * Returns null until getInstance has run.
         */
        fun getCurrentHelper(): NetworkHelper? {
            return networkInstance
        }

        @get:JvmName("currentHelperOf")
        val currentHelper: NetworkHelper?
            get() = networkInstance

        /**
         * The JVM name keeps this from clashing with the networkType property's getter.
         */
        @JvmName("networkTypeOf")
        fun getNetworkType(): String = networkType

    }
}
