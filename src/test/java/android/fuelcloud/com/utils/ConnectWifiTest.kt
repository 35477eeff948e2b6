/*
 * Checks connectWifi and disConnectWifi against Robolectric's ConnectivityManager shadow: a join
 * registers a network callback, and the test either makes a network available through it or idles
 * the main looper past the wait. The responses gathered by join are compared as (error, message)
 * pairs, while the process's bound network, the registered callbacks and the
 * NetworkHelper.needDisconnect flag show whether the join was kept or undone.
 */
package android.fuelcloud.com.utils

import android.app.Application
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.NetworkHelper
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork

/** Joining a pump's Wi-Fi by SSID and password, and leaving it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectWifiTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)!!

    /**
     * needDisconnect is a shared static flag that a successful join sets, so it is cleared here to
     * keep one test's join from leaking into the next.
     */
    @After
    fun tearDown() {
        NetworkHelper.needDisconnect = false
    }

    /**
     * Every response is kept in call order, so an assertion on the whole list also catches a
     * second callback or a missing one.
     */
    private fun join(): MutableList<Pair<ResponseError, String?>> {
        val results = mutableListOf<Pair<ResponseError, String?>>()
        connectWifi(context, "PumpNet_67890", "pump-pass", object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                results.add(error to message)
            }
        }, "CB20000000067890")
        return results
    }

    @Test
    fun joinsTheRequestedNetworkAndLeavesIt() {
        val results = join()
        val network = ShadowNetwork.newInstance(7)
        // single() also fails the test unless the join left exactly one callback registered.
        shadowOf(connectivity).networkCallbacks.single().onAvailable(network)
        assertEquals(listOf(ResponseError.SUCCESS to ""), results)
        assertEquals(network, connectivity.boundNetworkForProcess)
        assertTrue(NetworkHelper.needDisconnect)

        var left: Boolean? = null
        disConnectWifi(context, object : ResponseSelect<Boolean> {
            override fun onSuccess(data: Boolean) {
                left = data
            }
        })
        assertEquals(true, left)
        assertNull(connectivity.boundNetworkForProcess)
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
    }

    @Test
    fun noNetworkInTimeIsAFailedJoin() {
        val results = join()
        // Thirty-one seconds of main-looper time are run at once; the test expects the join to
        // have given up within that and unregistered its callback.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(listOf(ResponseError.CONNECT_WIFI_FAILED to "TIMEOUT_OCCURRED"), results)
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
    }
}
