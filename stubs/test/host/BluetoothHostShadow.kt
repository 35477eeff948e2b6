// Test host stand-in for the phone's Bluetooth adapter: it is on, and like a phone's, a discovery started finds the
// devices in reach and tells the app of each by an ACTION_FOUND broadcast (Robolectric only records that discovery
// runs).
// The one device in reach is the RJ printer of the label printer SDK's stand-in (com.obvovan.ptouch.sdk.Printer).
// Installed for every test by robolectric.properties (shadows=).
package host

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.obvovan.ptouch.sdk.Printer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter

@Implements(BluetoothAdapter::class)
class BluetoothHostShadow : ShadowBluetoothAdapter() {
    init {
        setState(BluetoothAdapter.STATE_ON)
    }

    @Implementation
    override fun startDiscovery(): Boolean {
        if (!super.startDiscovery()) return false
        val printer = getRemoteDevice(Printer.ADDRESS)
        shadowOf(printer).setName(Printer.NAME)
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (-60).toShort())
        )
        return true
    }
}
