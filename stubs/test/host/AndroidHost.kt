// Test host set-up: what a device gives the app before its code runs and Robolectric does not (the
// AndroidKeyStore provider, the FirebaseApp that the google-services content provider would start, a new
// process for each test).
package host

import android.app.Application
import android.content.Context
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.utils.NetworkHelper
import android.location.Location
import android.os.Environment
import android.os.SystemClock
import android.location.LocationManager
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.instabug.bug.BugPlugin
import com.instabug.library.core.InstabugCore
import com.instabug.library.core.plugin.Plugin
import com.instabug.library.internal.contentprovider.InstabugApplicationProvider
import com.instabug.library.tracking.InstabugInternalTrackingDelegate
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import org.robolectric.Shadows

object AndroidHost {
    fun start(context: Context) {
        restartUiDispatcher()
        // The app's System.currentTimeMillis() reads Robolectric's clock (which starts near 1970): it is set to
        // the machine's time, so the app's dates agree with the dates the server stand-in and java.util.Date give.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Each test is a new process on a phone: Robolectric gives it a new Application, but JVM statics
        // live on, so the app's settings singleton that holds the last test's Application is dropped, and the PIN
        // the last test's driver typed (kept in memory only) is forgotten.
        AppSettings::class.java.getDeclaredField("settings").apply { isAccessible = true }.set(null, null)
        AppSettings.inputPin = null
        // The last test's app is not ended with its process: a coroutine it left running that fails now is
        // printed as a phone would log it, not charged to this test (kotlinx-coroutines-test's collector).
        Class.forName("kotlinx.coroutines.test.TestScopeKt")
            .getMethod("setCatchNonTestRelatedExceptions", Boolean::class.javaPrimitiveType).invoke(null, false)
        // The app's own data folder, which a phone makes at install (its file log is written there).
        File(Environment.getDataDirectory(), "data/${context.packageName}").mkdirs()
        AndroidKeyStoreStandIn.install()
        newNetworkMonitor()
        // The Instabug SDK that FuelCloudApp starts is built once a JVM (its builder skips any later start): its
        // per-process parts, the Application it holds and the activity tracking that Instabug.show reads, are
        // started anew on this test's Application, as the SDK's start does on a new process.
        val app = context.applicationContext as Application
        if (InstabugApplicationProvider.getInstance()?.application.let { it != null && it !== app }) {
            listOf(InstabugApplicationProvider::class.java, InstabugInternalTrackingDelegate::class.java)
                .forEach { it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null) }
            InstabugCore.startVitalComponents(app)
            Plugin::class.java.getDeclaredField("contextWeakReference").apply { isAccessible = true }
                .set(InstabugCore.getXPlugin(BugPlugin::class.java), WeakReference(app))
        }
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("test-host").setProjectId("test-host").build()
            )
        }
    }

    /**
     * Compose's main-thread dispatcher (AndroidUiDispatcher.Main) lives as long as the JVM, while Robolectric empties
     * the main looper after each test: a dispatch posted then and not yet run is dropped, and the dispatcher waits for
     * it forever (no later test's Compose goes idle). A new process has a new dispatcher: this one is scheduled anew,
     * and what it holds runs.
     */
    fun restartUiDispatcher() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as CoroutineDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("lock").get(main)!!) {
            field("scheduledTrampolineDispatch").setBoolean(main, false)
            field("scheduledFrameDispatch").setBoolean(main, false)
        }
        main.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /**
     * The app's network monitor is a JVM-wide singleton: a new one registers with this test's connectivity service, and
     * so hears of this test's network, and of its loss, as a new process's does, and no view model of an earlier test
     * hears of this test's network changes. Like a phone's new process, it reports offline until its first ping answers.
     */
    private fun newNetworkMonitor() = NetworkHelper::class.java.getDeclaredField("networkInstance").apply { isAccessible = true }.set(null, null)

    /** Places the phone: its GPS provider's fix, which the fused location stand-in reports. */
    fun placePhoneAt(context: Context, latitude: Double, longitude: Double) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        Shadows.shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }
}
