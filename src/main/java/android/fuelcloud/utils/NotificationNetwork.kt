/*
 * Callback contract reporting connectivity changes and VPN state as booleans.
 */
package android.fuelcloud.utils

interface NotificationNetwork {
    fun onNetworkChange(isConnected: Boolean)
    fun onNetworkVPN(isVPN: Boolean)
}
