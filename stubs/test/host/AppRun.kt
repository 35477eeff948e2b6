// The test host's app run: the app started from its start as on a phone, for every test that starts MainActivity.
// It starts the REST server stand-in (on the given data) and, if asked, the device stand-ins (the CloudBox 2 of
// tank T2 and the LCR register), places the phone at North Yard, grants what a user grants during onboarding,
// binds the app's PumpService (Android's part of binding: create it and hand its binder to the app), and starts
// MainActivity from its start, through Welcome, to the screen the test starts on. Test steps then tap what a driver
// taps and wait for what the screen shows; screenshots go to the test's folder under target/. At the end it frees
// what the app and the stand-ins hold (the activity's UDP port and Wi-Fi locks, the device ports' lock).
package host

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.MainActivity
import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumpslist.model.PumpsViewModel
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpService
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.utils.KEY_IV_CB
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.UtilsSharePreference
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetwork
import standins.CloudBoxStandIn
import standins.DevicePorts
import standins.LcrMeterStandIn
import stubs.server.RestServerStub

/** [shots]: the folder of the screenshots; [everyScreen]: each new screen's texts printed and its screenshot saved. */
abstract class AppRun(shots: String, private val everyScreen: Boolean = false) {
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: FuelCloudApp get() = ApplicationProvider.getApplicationContext()
    lateinit var server: RestServerStub
    lateinit var box: CloudBoxStandIn
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val api get() = APIHelperImp(NetworkModule.provideApiHelper(app))
    private val held = mutableListOf<AutoCloseable>()
    private val shots = File(shots).apply { mkdirs() }
    private var shown = emptyList<String>()
    private var count = 0
    private val wifi = ShadowNetwork.newInstance(2)
    private var wifiUp = {}

    /** The server stand-in's data with [change] made to it. */
    fun data(change: (JsonObject) -> Unit): File {
        val json = JsonParser.parseString(File("stubs/test/server/rest-data.json").readText()).asJsonObject
        change(json)
        return File.createTempFile("rest-data", ".json", File("target")).apply { deleteOnExit(); writeText(json.toString()) }
    }

    fun JsonObject.item(list: String, id: String): JsonObject =
        getAsJsonArray(list).first { it.asJsonObject.get("id").asString == id }.asJsonObject

    /**
     * Starts the app. [devices]: the CloudBox and LCR stand-ins run; [before]: runs once the server is up, before
     * MainActivity starts (a login, the phone placed elsewhere); [startsOn]: the screen the start ends on (by default
     * the pumps list of an anonymous driver), once the app's first ping has found the phone online. From then on the
     * phone's Wi-Fi (the site network the devices are on) answers the app's requests for a Wi-Fi network, as a phone's
     * system does when that network is in range.
     */
    fun start(
        data: File = File("stubs/test/server/rest-data.json"),
        devices: Boolean = true,
        before: () -> Unit = {},
        cloudBox: () -> CloudBoxStandIn = { CloudBoxStandIn("CB20000000067890", KEY_IV_CB) },
        startsOn: () -> Boolean = { route() == ScreenSections.PumpsList.route && has("Pump 2") },
    ) {
        AndroidHost.start(app)
        AndroidHost.placePhoneAt(app, 37.808, -122.4177)
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        held += DevicePorts.lock()
        server = RestServerStub(data).start()
        held += AutoCloseable { server.stop() }
        if (devices) {
            box = cloudBox()
            held += listOf(box, LcrMeterStandIn())
        }
        before()
        val pumpIntent = Intent(app, PumpService::class.java)
        val pumpService = Robolectric.buildService(PumpService::class.java, pumpIntent).create().get()
        // A phone's process ends with the test, and with it the pumps' volume timers: none polls a later test's devices.
        held += AutoCloseable { pumpService.getAllPumps().forEach { it.stopGetVolume() } }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            pumpIntent, ComponentName(app, PumpService::class.java), pumpService.onBind(pumpIntent)
        )
        controller = onMain { Robolectric.buildActivity(MainActivity::class.java).setup() }
        held += AutoCloseable { activity.unlockWifi() }
        waitFor("the start", 90) {
            if (route() == ScreenSections.Welcome.route) tapIfShown(app.getString(R.string.Continue))
            startsOn() && NetworkHelper.netAvailable
        }
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val early = connectivity.networkCallbacks.toSet()
        wifiUp = { (connectivity.networkCallbacks - early).forEach { it.onAvailable(wifi) } }
    }

    /**
     * The phone joins the site's Wi-Fi (the network the devices are on), which reaches the server too. The app's
     * network monitor (a JVM-wide singleton) hears of it from the connectivity service it registered with.
     */
    fun joinSiteWifi() {
        monitorConnectivity().joinWifi(wifi)
        waitFor("the site's Wi-Fi") { NetworkHelper.getCurrentHelper()?.isWifiHasInternet() == true }
    }

    /** The phone loses its connection, so the server is out of its reach too ([up] false), or has it back. */
    fun phoneOnline(up: Boolean) {
        server.up = up
        if (up) monitorConnectivity().regain() else monitorConnectivity().lose()
        waitFor(if (up) "online" else "offline") { NetworkHelper.netAvailable == up }
    }

    private fun monitorConnectivity(): ConnectivityHostShadow {
        val monitor = NetworkHelper::class.java.getDeclaredField("mConnectivityManager").apply { isAccessible = true }
        return Shadow.extract(monitor.get(NetworkHelper.getInstance(app)))
    }

    /** The driver logs in at the server, kept as the login screen keeps it (for [start]'s before). */
    fun logIn(client: String, phone: String, pin: String) = runBlocking {
        UtilsSharePreference.updateFCToken(app, api.getFCToken().data?.token ?: "")
        AppSettings.instance.updateAuthenticateResponse(api.doUserSmsAuthenticate(client, phone, pin).data)
        AppSettings.instance.updateLogged(true)
        AppSettings.inputPin = pin
    }

    @After
    fun end() = held.asReversed().forEach { it.close() }

    /** The pumps list's state (on the pumps list). */
    fun pumpsList() = (app.appState!!.currentViewModel as PumpsViewModel).viewModelState.value

    fun route(): String = app.appState?.navController?.currentDestination?.route ?: ""

    /** Every text on the screen, dialogs included. */
    fun texts(): List<String> {
        compose.waitForIdle()
        return compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(false).flatMap { texts(it) }
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.children.flatMap { texts(it) }

    /** A text on the screen holds [text]. */
    fun has(text: String) = texts().any { text in it }

    /** Taps [text] if it is on the screen; one that has moved on meanwhile (a tap before it took effect) has none. */
    private fun tapIfShown(text: String) {
        if (compose.onAllNodesWithText(text).fetchSemanticsNodes(false).isEmpty()) return
        onMain {
            try {
                compose.onAllNodesWithText(text)[0].performClick()
                compose.waitForIdle()
            } catch (gone: AssertionError) {
            }
        }
    }

    /** The number shown above "Gallons" on the Pumping screen. */
    fun volumeShown(): Double = texts().let { t -> t.getOrNull(t.indexOf("Gallons") - 1)?.toDoubleOrNull() ?: 0.0 }

    /** From the Dashboard: its account icon, Account, then Transaction History. */
    fun openHistory() {
        val main = app.appState!!.mainViewModel.viewMainState.value
        activity.onClickLeftButton(app.appState!!, main.getIconBack(route()), route())
        tap(app.getString(R.string.transaction_history))
        waitFor("history") { route() == ScreenSections.TransactionHistory.route }
    }

    /** Waits for [text], then taps it. */
    fun tap(text: String) {
        waitFor(text) { compose.onAllNodesWithText(text).fetchSemanticsNodes(false).isNotEmpty() }
        onMain {
            compose.onAllNodesWithText(text)[0].performClick()
            compose.waitForIdle()
        }
    }

    /**
     * Runs [block], a step that opens a screen (a tap, the start), holding the server stand-in's answers back until the
     * screen is composed.
     */
    private fun <T> onMain(block: () -> T): T = server.appMainThread.withLock(block)

    /** Taps each digit on the number pad. */
    fun type(digits: String) = digits.forEach { tap(it.toString()) }

    fun waitFor(what: String, seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            wifiUp()
            val texts = texts()
            if (everyScreen && texts.isNotEmpty() && texts != shown) {
                shown = texts
                val name = "%02d-%s".format(++count, route())
                println("[$name] " + texts.joinToString(" | "))
                shot(name)
            }
            if (done()) return
            if (System.currentTimeMillis() > end) {
                shot("failed")
                fail("No $what: ${route()} $texts")
            }
            Thread.sleep(100)
            // Time passes for the app as on a phone: its main-thread timers and its screens' own delays.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
        }
    }

    /** The screen as shown (the activity's window with any dialog windows over it), saved as [name].png. */
    fun shot(name: String) {
        compose.waitForIdle()
        val base = activity.window.decorView
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val global = Class.forName("android.view.WindowManagerGlobal")
        val manager = global.getMethod("getInstance").invoke(null)
        val names = global.getMethod("getViewRootNames").invoke(manager) as Array<*>
        names.map { global.getMethod("getRootView", String::class.java).invoke(manager, it) as View }.forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        File(shots, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
