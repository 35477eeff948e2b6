package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.MyFirebaseMessagingService
import android.fuelcloud.utils.APP_PUSH_TOKEN
import android.fuelcloud.utils.NetworkHelper
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonArray
import host.AppRun
import host.ConnectivityHostShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow

/** The app's background jobs, run from the start: the upload of a fill made offline, the push token. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BackgroundJobsTest : AppRun("target/background", everyScreen = true) {
    /** The server goes down or comes back; the phone's network comes back and the app pings the server. */
    private fun serverUp(up: Boolean) {
        server.up = up
        Shadow.extract<ConnectivityHostShadow>(app.getSystemService(ConnectivityManager::class.java)).regain()
        waitFor(if (up) "online" else "offline") { NetworkHelper.netAvailable == up }
    }

    /**
     * Dana logs in at Pump 2 and picks Van 12; then the server goes down, and the fill is started, pumped and
     * ended offline (the CloudBox keeps it). Back online, her next login at the pump pulls what the box kept
     * and uploads it, and her Transaction History lists it.
     */
    @Test
    fun aFillMadeOfflineIsUploadedOnceTheServerIsBackAndShownInTheHistory() {
        vanAtPump2()
        serverUp(false)
        compose.onAllNodesWithText(app.getString(R.string.active_pump2)).onLast().performClick()
        waitFor("fuel flowing", 60) { route() == ScreenSections.Pumping.route && volumeShown() > 0.0 }
        tap(app.getString(R.string.End))
        waitFor("summary", 60) { route() == ScreenSections.Summary.route }
        assertTrue(server.transactions.isEmpty())
        serverUp(true)
        // The next login at the pump.
        tap(app.getString(R.string.Disconnect))
        waitFor("pumps list") { route() == ScreenSections.PumpsList.route && has("Pump 2") }
        tap("Pump 2")
        waitFor("select target") { route() == ScreenSections.SelectTarget.route }
        waitFor("the fill on the server", 60) { server.transactions.any { it.get("tank_id")?.asString == "T2" } }
        val volume = server.transactions.single().get("volume").asDouble
        // Back to the Dashboard, then the driver's account and its history.
        repeat(2) { compose.runOnIdle { activity.onBackPressed() } }
        waitFor("dashboard") { route() == ScreenSections.Dashboard.route }
        openHistory()
        waitFor("the fill in the history") {
            texts().any { it.endsWith(" gal") && Math.abs((it.substringBefore(" ").toDoubleOrNull() ?: -1.0) - volume) < 0.005 }
        }
        shot("history")
    }

    /**
     * Offline, a logged-in driver's login at a pump is checked against what the phone kept from her last login there:
     * the pumps list is the phone's store, a PIN the phone did not keep for the pump is refused, hers is let in (the
     * offline mode's count shown), the fill runs, and once the phone is back online her next login there sends the fill
     * to the server.
     */
    @Test
    fun offlineLoginAtAPumpIsCheckedAgainstWhatThePhoneKept() {
        // The vehicle found on the server is kept for her at this pump.
        vanAtPump2()
        compose.runOnIdle { activity.onBackPressed() }
        waitFor("select target") { route() == ScreenSections.SelectTarget.route }
        compose.runOnIdle { activity.onBackPressed() }
        waitFor("pumps list") { route() == ScreenSections.PumpsList.route && pumpsList().errorCode == 0 }
        phoneOnline(false)
        waitFor("the list loaded") { pumpsList().errorCode == 0 }
        tap(app.getString(R.string.Refresh))
        waitFor("the stored pumps") { has("Pump 2") && pumpsList().listRelayOffline != null }
        // The PIN the app holds from its login is the one the pump login sends.
        AppSettings.inputPin = "9999"
        tap("Pump 2")
        waitFor("the refusal") { has(app.getString(R.string.no_internet_connection)) }
        tap(app.getString(R.string.Okay))
        AppSettings.inputPin = "1234"
        tap("Pump 2")
        waitFor("offline mode") { has(app.getString(R.string.offline_mode)) }
        tap(app.getString(R.string.Okay))
        waitFor("select target") { route() == ScreenSections.SelectTarget.route }
        compose.onNode(hasSetTextAction()).performTextInput("Van")
        tap("Van 12")
        waitFor("activate") { route() == ScreenSections.Activate.route && has("Van 12") }
        compose.onAllNodesWithText(app.getString(R.string.active_pump2)).onLast().performClick()
        waitFor("fuel flowing", 60) { route() == ScreenSections.Pumping.route && volumeShown() > 0.0 }
        tap(app.getString(R.string.End))
        waitFor("summary", 60) { route() == ScreenSections.Summary.route }
        assertTrue(server.transactions.isEmpty())
        phoneOnline(true)
        // Her next login at the pump pulls what the CloudBox kept and sends it.
        tap(app.getString(R.string.Disconnect))
        waitFor("pumps list") { route() == ScreenSections.PumpsList.route && has("Pump 2") }
        tap("Pump 2")
        waitFor("the fill on the server", 60) { server.transactions.any { it.get("tank_id")?.asString == "T2" } }
    }

    /** Dana, logged in, starts at the Dashboard, logs in at Pump 2 and finds Van 12 on the server: the Activate screen. */
    private fun vanAtPump2() {
        start(data { it.item("users", "201").add("schedule", JsonArray()) }, before = { logIn("BAY", "4155550100", "1234") }) {
            route() == ScreenSections.Dashboard.route
        }
        tap(app.getString(R.string.get_fuel))
        tap("Pump 2")
        waitFor("select target") { route() == ScreenSections.SelectTarget.route }
        compose.onNode(hasSetTextAction()).performTextInput("Van")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor("activate") { route() == ScreenSections.Activate.route && has("Van 12") }
    }

    /** The push token goes to the server with the app's requests: the one kept from an earlier run, then a new one. */
    @Test
    fun thePushTokenGoesWithTheAppsRequests() {
        // A new process holds no token in memory; the one Firebase gave in an earlier run is in the settings.
        start(devices = false, before = { APP_PUSH_TOKEN = ""; AppSettings.instance.pushToken = "token-1" })
        assertEquals("token-1", server.pushTokens.last())
        // Firebase hands the app a new token; the next request (the list's refresh) carries it.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-2")
        tap(app.getString(R.string.Refresh))
        waitFor("the new token at the server") { server.pushTokens.last() == "token-2" }
    }
}
