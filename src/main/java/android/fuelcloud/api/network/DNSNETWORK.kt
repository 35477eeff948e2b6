/*
 * Resolves hostnames through a given Android Network, so OkHttp lookups use that network's DNS
 * rather than the default one.
 */
package android.fuelcloud.api.network

import android.net.Network
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

internal class DNSNETWORK(private val network: Network?) : Dns {

    /**
     * Returns at most one address, and a failed lookup or a null network gives an empty list.
     */
    override fun lookup(hostname: String): MutableList<InetAddress> {
        return if (network != null) {
            val addressList: MutableList<InetAddress> = ArrayList()
            try {
                val address = network.getByName(hostname)
                addressList.add(address)
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            }
            addressList
        } else {
            ArrayList()
        }
    }
}
