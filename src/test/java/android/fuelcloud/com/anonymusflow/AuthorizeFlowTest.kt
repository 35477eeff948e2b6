package android.fuelcloud.com.anonymusflow

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import com.google.gson.JsonParser
import host.AppRun
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** An anonymous driver picks a pump and authorizes on it, run from the start against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AuthorizeFlowTest : AppRun("target/flow") {
    /**
     * Tapping the CloudBox pump (which discovery already knows, so no Wi-Fi join) opens Authorize: the
     * phone number, the PIN of the length the server gives, then the code the server texts.
     */
    @Test
    fun anonymousDriverGivesPhonePinAndTextedCodeOnACloudBoxPump() {
        start(data {
            it.item("tanks", "T2").addProperty("is_sms_verify_authenticate", 1)
            it.item("users", "201").add("schedule", com.google.gson.JsonArray())
        })
        pinStep("1234")
        waitFor("SMS step") { has(app.getString(R.string.enter_smscode)) }
        val code = server.lastSmsCode("201")!!
        type(code)
        waitFor("select target") { route() == ScreenSections.SelectTarget.route }
    }

    /** Outside the driver's access schedule the login is refused (3004) with the schedule shown. */
    @Test
    fun outsideTheAccessScheduleTheScheduleIsShown() {
        val tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7
        start(data {
            it.item("users", "201").add("schedule", JsonParser.parseString("""[{"day":$tomorrow,"start":"06:00","end":"18:30"}]"""))
        })
        pinStep("1234")
        waitFor("the schedule") { has("06:00 - 18:30") }
        shot("access-schedule")
        assertTrue(has(app.resources.getStringArray(R.array.schedule_day)[tomorrow]))
    }

    /** A wrong PIN shows the server's error in a dialog and asks for the PIN again. */
    @Test
    fun wrongPinShowsTheServersError() {
        start()
        pinStep("9999")
        waitFor("the server's error") { has("Wrong PIN") }
        shot("wrong-pin")
    }

    /** The LCR register's two products share one row; tapping it asks for the product first. */
    @Test
    fun registerWithTwoProductsAsksForTheProductFirst() {
        start(data {
            val second = it.item("tanks", "T3").deepCopy()
            second.addProperty("id", "T3B"); second.addProperty("product_id", "P2")
            second.getAsJsonArray("relays")[0].asJsonObject.addProperty("relay_id", "R3B")
            it.getAsJsonArray("tanks").add(second)
        })
        tap("LCR 1")
        waitFor("product list") { route() == ScreenSections.ProductList.route && has("Unleaded 87") && has("Diesel") }
        shot("product-list")
        tap("Unleaded 87")
        waitFor("authorize") { route() == ScreenSections.Authorize.route && has(app.getString(R.string.enter_phonenumber)) }
        assertTrue(has("Unleaded 87"))
    }

    /** Offline, the list is the pumps the phone stored (Room) when it was shown online, and still shows them. */
    @Test
    fun offlineTheListComesFromThePhonesStore() {
        start()
        phoneOnline(false)
        waitFor("the list loaded") { pumpsList().errorCode == 0 }
        tap(app.getString(R.string.Refresh))
        waitFor("the stored pumps") {
            route() == ScreenSections.PumpsList.route && has("Pump 1") && has("LCR 1") && pumpsList().listRelayOffline != null
        }
        shot("offline-list")
    }

    /**
     * A driver whose firmware update is forced gets it on logging in: its parts are downloaded and sent to the
     * CloudBox, which runs the new firmware; the driver is back on the pumps list.
     */
    @Test
    fun forcedFirmwareUpdateRunsOnLogin() {
        start(data {
            it.item("users", "201").add("schedule", com.google.gson.JsonArray())
            it.item("users", "201").add("fw", JsonParser.parseString("""{"version":"3.60.2","is_forced":1}"""))
        })
        joinSiteWifi()
        pinStep("1234")
        waitFor("the update's end", 120) { has(app.getString(R.string.fw_update_success)) }
        shot("forced-firmware")
        assertEquals("3.60.2", box.fwVersion)
        tap(app.getString(R.string.Okay))
        waitFor("the pumps list") { route() == ScreenSections.PumpsList.route }
    }

    /** Tapping the CloudBox pump opens Authorize: phone number, then [pin]. */
    private fun pinStep(pin: String) {
        tap("Pump 2")
        waitFor("phone step") { route() == ScreenSections.Authorize.route && has(app.getString(R.string.next)) }
        type("4155550100")
        tap(app.getString(R.string.next))
        waitFor("PIN step") { has(app.getString(R.string.enter_pin)) }
        type(pin)
    }
}
