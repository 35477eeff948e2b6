package android.fuelcloud.com.dashboard

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import androidx.compose.ui.test.onAllNodesWithText
import host.AndroidHost
import host.AppRun
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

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
class DashboardJobsTest : AppRun("target/dashboard") {
    private fun text(id: Int) = app.getString(id)

    /** The driver logs in at the server (kept as the login screen keeps it), then the app starts. */
    private fun startLoggedIn(client: String, phone: String, pin: String, beforeStart: () -> Unit = {}) =
        start(devices = false, before = { logIn(client, phone, pin); beforeStart() }) {
            route() == ScreenSections.Dashboard.route
        }

    @Test
    fun dashboardShowsTheTilesOfALoggedInDriver() {
        startLoggedIn("BAY", "4155550100", "1234")
        waitFor("tiles") { has(text(R.string.get_fuel)) && has(text(R.string.find_sites)) }
        assertTrue(has("Dana Driver"))
        assertFalse(has(text(R.string.start_shift))) // this driver runs no shifts
        shot("dashboard")
    }

    @Test
    fun theNearestSitesComeFirstAndGetFuelOpensThePumpsOfTheSite() {
        startLoggedIn("BAY", "4155550100", "1234") { AndroidHost.placePhoneAt(app, 37.7950, -122.4000) } // by Network Plaza
        tap(text(R.string.find_sites))
        waitFor("find sites") { route() == ScreenSections.FindSites.route }
        shot("find-sites-map")
        if (!AppSettings.isShowList) tap(text(R.string.List))
        waitFor("site list") { has("North Yard") && has("Network Plaza") }
        shot("find-sites-list")
        val listed = compose.onAllNodesWithText("Network Plaza").fetchSemanticsNodes()[0].boundsInRoot.top
        assertTrue(listed < compose.onAllNodesWithText("North Yard").fetchSemanticsNodes()[0].boundsInRoot.top)
        tap("North Yard")
        waitFor("site products") { has("Diesel") && has("Unleaded 87") && has("DEF") }
        shot("find-sites-site")
        tap(text(R.string.get_fuel))
        waitFor("pumps list") { route() == ScreenSections.PumpsList.route }
        assertEquals(listOf("S1"), AppSettings.filterData!!.arraySite.map { it.fieldID })
    }

    @Test
    fun startShiftListsTheTrucksAndTheDashboardShowsTheShift() {
        startLoggedIn("LSH", "5125550123", "246810")
        tap(text(R.string.start_shift))
        waitFor("trucks") { has("Tanker K1") }
        shot("select-truck")
        tap("Tanker K1")
        waitFor("dashboard with the shift") { route() == ScreenSections.Dashboard.route && has(text(R.string.end_shift)) }
        assertTrue(has("Truck: Tanker K1"))
        shot("dashboard-shift")
        val held = runBlocking { api.getAppSetting().data!!.shift!! }
        assertEquals("K1", held.mSelectTruck!!.id)
    }

    @Test
    fun expiredShiftEndsOrExtendsAtTheServer() {
        startLoggedIn("LSH", "5125550123", "246810") {
            runBlocking { api.doCreateShift("K1") }
            server.expireShift("301")
        }
        waitFor("the shift") { has("Truck: Tanker K1") }
        // The driver comes back to the app: the Dashboard checks the shift on each resume.
        if (!has(text(R.string.shift_in_progress))) controller.pause().resume()
        waitFor("shift expired dialog") { has(text(R.string.shift_in_progress)) }
        shot("shift-expired")
        tap(text(R.string.continue_text))
        waitFor("extended") { !has(text(R.string.shift_in_progress)) && !AppSettings.settingData!!.shift!!.mISexpired!! }
        assertEquals(false, runBlocking { api.getAppSetting().data!!.shift!!.mISexpired })
        // Ended: the server holds no open shift and the Dashboard offers a new one.
        tap(text(R.string.end_shift))
        waitFor("ended") { has(text(R.string.start_shift)) }
        assertNull(runBlocking { api.getAppSetting().data!!.shift })
    }
}
