// Test host stand-in for a network's own name lookup: on a phone, Network.getByName/getAllByName resolve
// through that network's DNS with a libcore call the JVM lacks (Robolectric throws NoSuchMethodError). Here
// every network is the machine's own, so they resolve as the machine does. Installed by robolectric.properties.
package host

import android.net.Network
import java.net.InetAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetwork

@Implements(Network::class)
class NetworkHostShadow : ShadowNetwork() {
    @Implementation
    fun getByName(host: String): InetAddress = InetAddress.getByName(host)

    @Implementation
    fun getAllByName(host: String): Array<InetAddress> = InetAddress.getAllByName(host)
}
