/*
 * Callback contract through which a network watcher reports, per PingNetWorkType, reachability
 * results, lost networks and capability changes to its listener.
 */
package android.fuelcloud.networkmonitor

import android.fuelcloud.utils.PingNetWorkType
import android.net.Network
import android.net.NetworkCapabilities

interface MonitorInterface {
    fun availableNetwork(network: Network?, type: PingNetWorkType, isAvailable: Boolean)
    fun lostNetwork(network: Network?, type: PingNetWorkType)
    fun capabilitiesChanged(
        network: Network?, capabilities: NetworkCapabilities, type: PingNetWorkType
    )
}
