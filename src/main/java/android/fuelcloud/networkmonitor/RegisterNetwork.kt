/*
 * Watches one transport type through ConnectivityManager and turns its callbacks into
 * MonitorInterface events tagged with the instance's PingNetWorkType. Construction starts
 * registration at once: a background coroutine builds the NetworkRequest and hands the same
 * callback object to both requestNetwork and registerNetworkCallback. When a network becomes
 * available, a PingUtils check runs, and its result, not the raw callback, is what reaches
 * availableNetwork; loss and capability changes are forwarded directly. The checkInternet flag
 * lets only one check run at a time. registerRequested, guarded by the instance lock, keeps a late
 * registration from happening after unRegisterNetwork.
 */
package android.fuelcloud.networkmonitor

import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.PingNetWorkType
import android.fuelcloud.utils.PingUtils
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RegisterNetwork(
    val transportType: Int,
    val mConnectivityManager: ConnectivityManager?,
    val type: PingNetWorkType,
    val monitorCallBack: MonitorInterface,
) {

    // Must be initialised before registerNetwork() runs in init.
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Only an availability that arrives while no check is pending starts a ping; later ones
        // are logged and dropped until the PingUtils callback clears checkInternet.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            DebugLog.e("FCNetwork- Available:$network||Type:${type.name}")
            if (!checkInternet) {
                checkInternet = true
                if (type == PingNetWorkType.NETWORK_WIFI) {
                    // Wi-Fi checks are deferred 2000 ms on an IO coroutine; other types start the
                    // ping directly on the callback thread.
                    val coroutineScope = CoroutineScope(Dispatchers.IO)
                    coroutineScope.launch {
                        delay(2000)
                        DebugLog.e("FCNetwork- Delay 2s||Network-Ping:$network")
                        hasInternet(network)
                    }
                } else {
                    hasInternet(network)
                }
            } else {
                DebugLog.e("FCNetwork- Ping is running||Type:$type")
            }
        }

        override fun onCapabilitiesChanged(
            network: Network, networkCapabilities: NetworkCapabilities,
        ) {
            DebugLog.e("FCNetwork- Capabilities-Change:$network||Capabilities:$networkCapabilities")
            monitorCallBack.capabilitiesChanged(network, networkCapabilities, this@RegisterNetwork.type)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            monitorCallBack.lostNetwork(network, this@RegisterNetwork.type)
        }
    }

    private var checkInternet = false

    /**
     * True from registerNetwork() until unRegisterNetwork(). The registration coroutine only
     * registers the callbacks while it is set.
     */
    @Volatile
    private var registerRequested = false

    init {
        registerNetwork()
    }

    fun registerNetwork() {
        DebugLog.e("FCNetwork- RegisterNetwork:${type.name}||Transport:${transportType}")
        registerRequested = true
        CoroutineScope(Dispatchers.IO).launch {
            val networkRequest: NetworkRequest.Builder = NetworkRequest.Builder()
                .addTransportType(
                    transportType
                )
            // Only the NETWORK_3G request also demands NET_CAPABILITY_INTERNET; other types match
            // on transport alone.
            if (type == PingNetWorkType.NETWORK_3G) {
                networkRequest.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            synchronized(this@RegisterNetwork) {
                // If unRegisterNetwork took the lock before this coroutine did, registration is
                // skipped entirely.
                if (!registerRequested) return@launch
                // Each call has its own try, so a failure in requestNetwork still lets
                // registerNetworkCallback run.
                try {
                    mConnectivityManager?.requestNetwork(networkRequest.build(), networkCallback)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    mConnectivityManager?.registerNetworkCallback(
                        networkRequest.build(),
                        networkCallback
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun hasInternet(network: Network) {
        // Clears checkInternet when PingUtils reports, then passes its access result and type on
        // to the listener.
        PingUtils(this.type, network) { isAccess, type ->
            checkInternet = false
            monitorCallBack.availableNetwork(network, type, isAccess)
        }.checkInternet()
    }

    fun unRegisterNetwork() {
        synchronized(this) {
            registerRequested = false
            try {
                mConnectivityManager?.unregisterNetworkCallback(networkCallback)
            } catch (
                e: Exception
            ) {
                e.printStackTrace()
            }
        }
    }

}
