// Test host stand-in for Android's connectivity service: like a phone's system, it tells a network callback
// about the connected network when the callback registers (Robolectric only records the callback). The
// connected network is Robolectric's default one (cellular, with internet); a callback hears of it when its
// request asks for that network's transport; [lose] tells them it is lost, [regain] tells them again, as when the
// phone's data connection comes back, and [joinWifi] tells the Wi-Fi callbacks of a Wi-Fi network the phone joins. Installed for every test by robolectric.properties (shadows=).
package host

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

@Implements(ConnectivityManager::class)
class ConnectivityHostShadow : ShadowConnectivityManager() {
    private val requests = HashMap<ConnectivityManager.NetworkCallback, NetworkRequest>()

    @Implementation
    override fun registerNetworkCallback(request: NetworkRequest, networkCallback: ConnectivityManager.NetworkCallback) {
        super.registerNetworkCallback(request, networkCallback)
        requests[networkCallback] = request
        announce(request, networkCallback)
    }

    @Implementation
    override fun requestNetwork(request: NetworkRequest, networkCallback: ConnectivityManager.NetworkCallback) {
        super.requestNetwork(request, networkCallback)
        requests[networkCallback] = request
        announce(request, networkCallback)
    }

    fun regain() = networkCallbacks.forEach { callback -> requests[callback]?.let { announce(it, callback) } }

    /** The phone loses its connection: the callbacks that heard of the connected network hear that it is lost. */
    fun lose() {
        val network = activeNetwork ?: return
        val caps = getNetworkCapabilities(network) ?: return
        networkCallbacks.filter { callback -> caps.transportTypes.any { requests[callback]?.hasTransport(it) == true } }
            .forEach { callback -> Handler(Looper.getMainLooper()).post { callback.onLost(network) } }
    }

    /** The phone joins the Wi-Fi [network]: the callbacks whose request asks for Wi-Fi hear of it. */
    fun joinWifi(network: Network) = networkCallbacks.filter { requests[it]?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
        .forEach { callback -> Handler(Looper.getMainLooper()).post { callback.onAvailable(network) } }

    private fun announce(request: NetworkRequest, callback: ConnectivityManager.NetworkCallback) {
        val network = activeNetwork ?: return
        val caps = getNetworkCapabilities(network) ?: return
        if (caps.transportTypes.any { request.hasTransport(it) }) Handler(Looper.getMainLooper()).post { callback.onAvailable(network) }
    }
}
