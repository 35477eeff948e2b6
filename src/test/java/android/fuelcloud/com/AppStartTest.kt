package android.fuelcloud.com

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.fuelcloud.com.data.PumpService
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.utils.KEY_IV_CB
import android.graphics.Bitmap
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
import host.AndroidHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standins.CloudBoxStandIn
import standins.DevicePorts
import standins.LcrMeterStandIn
import stubs.server.RestServerStub

/**
 * The start (README, "Start"): `mvn -q test -Dtest=AppStartTest`. It starts the server and device
 * stand-ins, grants what a user grants during onboarding, launches FuelCloudApp and MainActivity under
 * Robolectric, presses each onboarding step's button as a user would, and prints the texts of every
 * screen it reaches and saves its screenshot under target/start/. The activity is never destroyed:
 * MainActivity.onExitApp ends the process.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FuelCloudApp>()
    private val shots = File("target/start").apply { mkdirs() }

    /** The app starts through Welcome's onboarding to the pumps list of an anonymous driver. */
    @Test
    fun appStartsThroughWelcomeToThePumpsList() {
        AndroidHost.start(app)
        // The phone stands at the North Yard site of the server stand-in's data.
        AndroidHost.placePhoneAt(app, 37.808, -122.4177)
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        val ports = DevicePorts.lock()
        val server = RestServerStub().start()
        // The CloudBox of tank T2 and the LCR register in the server stand-in's data.
        val box = CloudBoxStandIn("CB20000000067890", KEY_IV_CB)
        val lcr = LcrMeterStandIn()
        // Android's part of binding the app's PumpService: create it and hand its binder to the app.
        val pumpIntent = Intent(app, PumpService::class.java)
        val pumpService = Robolectric.buildService(PumpService::class.java, pumpIntent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            pumpIntent, ComponentName(app, PumpService::class.java), pumpService.onBind(pumpIntent)
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        try {
            val pumpsList = ScreenSections.PumpsList.route
            val continueText = app.getString(R.string.Continue)
            var shown = emptyList<String>()
            var count = 0
            var onList = 0L
            val end = System.currentTimeMillis() + 90_000
            while (System.currentTimeMillis() < end && (onList == 0L || System.currentTimeMillis() - onList < 5_000)) {
                compose.waitForIdle()
                val route = app.appState?.navController?.currentDestination?.route ?: ""
                val texts = screenTexts()
                if (texts.isNotEmpty() && texts != shown) {
                    shown = texts
                    count++
                    val name = "%02d-%s".format(count, route)
                    println("[$name] " + texts.joinToString(" | "))
                    screenshot(activity, name)
                    // An onboarding step waits for its button.
                    if (route == ScreenSections.Welcome.route && continueText in texts) {
                        compose.onAllNodesWithText(continueText)[0].performClick()
                    }
                }
                if (route == pumpsList && onList == 0L) onList = System.currentTimeMillis()
                Thread.sleep(100)
            }
            assertEquals(pumpsList, app.appState?.navController?.currentDestination?.route)
        } finally {
            // Frees the UDP port and the Wi-Fi locks for the tests that follow.
            activity.unlockWifi()
            lcr.close()
            box.close()
            server.stop()
            ports.close()
        }
    }

    private fun screenTexts(): List<String> =
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(false).flatMap { texts(it) }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.children.flatMap { texts(it) }

    /** The activity's window with any dialog windows over it, as the screen shows them. */
    private fun screenshot(activity: Activity, name: String) {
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
