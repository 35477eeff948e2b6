package android.fuelcloud.com.dashboard

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.MainActivity
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpService
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.utils.UtilsSharePreference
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
import host.KoinComposeHost
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.runners.MethodSorters
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standins.DevicePorts
import stubs.server.RestServerStub

/**
 * The logged-in home and what it starts, run from the start: a driver logs in at the server stand-in, the
 * app starts through Welcome to the Dashboard, and each test presses what a driver presses. Screenshots
 * of each screen go to target/dashboard/.
 */
@RunWith(RobolectricTestRunner::class)
// The pumps list that the find-sites test ends on keeps calling devices after its test; it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DashboardJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FuelCloudApp>()
    private val shots = File("target/dashboard").apply { mkdirs() }
    private val ports = DevicePorts.lock()
    private lateinit var server: RestServerStub
    private var activity: MainActivity? = null
    private lateinit var controller: ActivityController<MainActivity>

    private fun api() = APIHelperImp(NetworkModule.provideApiHelper(app))
    private fun text(id: Int) = app.getString(id)
    private val route get() = app.appState?.navController?.currentDestination?.route

    @After
    fun stop() {
        activity?.unlockWifi()
        server.stop()
        ports.close()
    }

    /** The driver logs in at the server (kept as the login screen keeps it), then the app starts. */
    private fun startLoggedIn(client: String, phone: String, pin: String, beforeStart: () -> Unit = {}) {
        AndroidHost.start(app)
        KoinComposeHost.followCurrentKoin()
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        server = RestServerStub().start()
        runBlocking {
            UtilsSharePreference.updateFCToken(app, api().getFCToken().data?.token ?: "")
            val login = api().doUserSmsAuthenticate(client, phone, pin)
            AppSettings.instance.updateAuthenticateResponse(login.data)
            AppSettings.instance.updateLogged(true)
        }
        beforeStart()
        val pumpIntent = Intent(app, PumpService::class.java)
        val pumpService = Robolectric.buildService(PumpService::class.java, pumpIntent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            pumpIntent, ComponentName(app, PumpService::class.java), pumpService.onBind(pumpIntent)
        )
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        waitFor("Dashboard") {
            if (route == ScreenSections.Welcome.route) clickIfShown(text(R.string.Continue))
            route == ScreenSections.Dashboard.route
        }
    }

    private fun shown(text: String) =
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes(false).isNotEmpty()

    private fun clickIfShown(text: String) {
        if (shown(text)) compose.onAllNodesWithText(text)[0].performClick()
    }

    private fun click(text: String) {
        waitFor(text) { shown(text) }
        compose.onAllNodesWithText(text)[0].performClick()
    }

    private fun waitFor(what: String, seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            compose.waitForIdle()
            if (done()) return
            Thread.sleep(100)
        }
        screenshot("failed")
        throw AssertionError("not reached: $what (route $route): " + screenTexts().joinToString(" | "))
    }

    @Test
    fun dashboardShowsTheTilesOfALoggedInDriver() {
        startLoggedIn("BAY", "4155550100", "1234")
        waitFor("tiles") { shown(text(R.string.get_fuel)) && shown(text(R.string.find_sites)) }
        assertTrue(shown("Dana Driver"))
        assertFalse(shown(text(R.string.start_shift))) // this driver runs no shifts
        screenshot("dashboard")
    }

    @Test
    fun theNearestSitesComeFirstAndGetFuelOpensThePumpsOfTheSite() {
        startLoggedIn("BAY", "4155550100", "1234") { AndroidHost.placePhoneAt(app, 37.7950, -122.4000) } // by Network Plaza
        click(text(R.string.find_sites))
        waitFor("find sites") { route == ScreenSections.FindSites.route }
        screenshot("find-sites-map")
        if (!AppSettings.isShowList) click(text(R.string.List))
        waitFor("site list") { shown("North Yard") && shown("Network Plaza") }
        screenshot("find-sites-list")
        val listed = compose.onAllNodesWithText("Network Plaza").fetchSemanticsNodes()[0].boundsInRoot.top
        assertTrue(listed < compose.onAllNodesWithText("North Yard").fetchSemanticsNodes()[0].boundsInRoot.top)
        click("North Yard")
        waitFor("site products") { shown("Diesel") && shown("Unleaded 87") && shown("DEF") }
        screenshot("find-sites-site")
        click(text(R.string.get_fuel))
        waitFor("pumps list") { route == ScreenSections.PumpsList.route }
        assertEquals(listOf("S1"), AppSettings.filterData!!.arraySite.map { it.fieldID })
    }

    @Test
    fun startShiftListsTheTrucksAndTheDashboardShowsTheShift() {
        startLoggedIn("LSH", "5125550123", "246810")
        click(text(R.string.start_shift))
        waitFor("trucks") { shown("Tanker K1") }
        screenshot("select-truck")
        click("Tanker K1")
        waitFor("dashboard with the shift") { route == ScreenSections.Dashboard.route && shown(text(R.string.end_shift)) }
        assertTrue(shown("Truck: Tanker K1"))
        screenshot("dashboard-shift")
        val held = runBlocking { api().getAppSetting().data!!.shift!! }
        assertEquals("K1", held.mSelectTruck!!.id)
    }

    @Test
    fun expiredShiftEndsOrExtendsAtTheServer() {
        startLoggedIn("LSH", "5125550123", "246810") {
            runBlocking { api().doCreateShift("K1") }
            server.expireShift("301")
        }
        waitFor("the shift") { shown("Truck: Tanker K1") }
        // The driver comes back to the app: the Dashboard checks the shift on each resume.
        if (!shown(text(R.string.shift_in_progress))) controller.pause().resume()
        waitFor("shift expired dialog") { shown(text(R.string.shift_in_progress)) }
        screenshot("shift-expired")
        click(text(R.string.continue_text))
        waitFor("extended") { !shown(text(R.string.shift_in_progress)) && !AppSettings.settingData!!.shift!!.mISexpired!! }
        assertEquals(false, runBlocking { api().getAppSetting().data!!.shift!!.mISexpired })
        // Ended: the server holds no open shift and the Dashboard offers a new one.
        click(text(R.string.end_shift))
        waitFor("ended") { shown(text(R.string.start_shift)) }
        assertNull(runBlocking { api().getAppSetting().data!!.shift })
    }

    private fun screenTexts(): List<String> =
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(false).flatMap { texts(it) }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    /** The activity's window with any dialog windows over it, as the screen shows them. */
    private fun screenshot(name: String) {
        val base = (activity as Activity).window.decorView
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
