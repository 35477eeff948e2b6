package android.fuelcloud.com.anonymusflow

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.MainActivity
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpService
import android.fuelcloud.utils.KEY_IV_CB
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.graphics.Canvas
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
import host.AndroidHost
import java.io.File
import org.junit.Assert.fail
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import standins.CloudBoxStandIn
import standins.DevicePorts
import standins.LcrMeterStandIn
import stubs.server.RestServerStub

/**
 * The app run from its start against the stand-ins, as AppStartTest starts it: the server stand-in on the
 * given data, the CloudBox 2 of tank T2 and the LCR register, the phone at North Yard, MainActivity through
 * Welcome to the pumps list. Test steps then tap what a driver taps and wait for what the screen shows.
 */
abstract class AppRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: FuelCloudApp get() = ApplicationProvider.getApplicationContext()
    lateinit var server: RestServerStub
    var activity: Activity? = null
    private var shots = 0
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

    fun run(data: File = File("stubs/test/server/rest-data.json"), steps: () -> Unit) {
        AndroidHost.start(app)
        AndroidHost.placePhoneAt(app, 37.808, -122.4177)
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        val ports = DevicePorts.lock()
        server = RestServerStub(data).start()
        val box = CloudBoxStandIn("CB20000000067890", KEY_IV_CB)
        val lcr = LcrMeterStandIn()
        val pumpIntent = Intent(app, PumpService::class.java)
        val pumpService = Robolectric.buildService(PumpService::class.java, pumpIntent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            pumpIntent, ComponentName(app, PumpService::class.java), pumpService.onBind(pumpIntent)
        )
        try {
            activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val onward = app.getString(R.string.Continue)
            waitFor("the pumps list") {
                if (route() == ScreenSections.Welcome.route && onward in texts()) tap(onward)
                route() == ScreenSections.PumpsList.route && "Pump 2" in texts()
            }
            // From here on, the phone's Wi-Fi (the site network the devices are on) answers the app's
            // requests for a Wi-Fi network, as a phone's system does when that network is in range.
            val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
            val early = connectivity.networkCallbacks.toSet()
            wifiUp = { (connectivity.networkCallbacks - early).forEach { it.onAvailable(wifi) } }
            steps()
        } finally {
            (activity as? MainActivity)?.unlockWifi()
            lcr.close()
            box.close()
            server.stop()
            ports.close()
        }
    }

    fun route(): String = app.appState?.navController?.currentDestination?.route ?: ""

    fun texts(): List<String> {
        compose.waitForIdle()
        return compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(false).flatMap { texts(it) }
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.children.flatMap { texts(it) }

    fun tap(text: String) {
        compose.onAllNodesWithText(text)[0].performClick()
        compose.waitForIdle()
    }

    /** Taps each digit on the number pad. */
    fun type(digits: String) = digits.forEach { tap(it.toString()) }

    fun waitFor(what: String, seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            wifiUp()
            if (System.currentTimeMillis() > end) fail("No $what: ${route()} ${texts()}")
            Thread.sleep(100)
        }
        shot()
    }

    /** The screen as shown (with any dialog over it), saved under target/flow/ for a look. */
    fun shot() {
        val base = activity!!.window.decorView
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
        val dir = File("target/flow").apply { mkdirs() }
        File(dir, "${javaClass.simpleName}-%02d-${route()}.png".format(++shots)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
