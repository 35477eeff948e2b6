package android.fuelcloud.com.anonymusflow

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BasePrintViewModel
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import android.fuelcloud.utils.KEY_IV_CB
import host.AndroidHost
import host.AppRun
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standins.CloudBoxStandIn

/** An anonymous driver's fill after the PIN, run from the start against the server and device stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FuellingFlowTest : AppRun("target/fuelling", everyScreen = true) {
    /**
     * Dana may log in at any hour (her schedule allows only some) and answers the odometer and a job question;
     * the odometer is printed on the receipt, the job is not.
     */
    private val dana = data {
        val user = it.item("users", "201")
        user.add("schedule", JsonArray())
        user.add("fields", JsonParser.parseString("""[
            {"id": "F1", "column_name": "odometer", "label": "Odometer", "field_type": "text", "target_type": "vehicles", "required": 1, "status": 1, "is_printed": 1},
            {"id": "F2", "column_name": "job", "label": "Job", "field_type": "select_single", "options": ["Roadwork", "Delivery"], "target_type": "all", "required": 0, "status": 1, "is_printed": 0}]"""))
    }

    /** The driver taps [pump] and gives phone and PIN. */
    private fun login(pump: String) {
        tap(pump)
        waitFor("phone step") { route() == ScreenSections.Authorize.route && has(app.getString(R.string.next)) }
        type("4155550100")
        tap(app.getString(R.string.next))
        waitFor("PIN step") { has(app.getString(R.string.enter_pin)) }
        type("1234")
        waitFor("select target") { route() == ScreenSections.SelectTarget.route }
    }

    private fun enter(text: String) = compose.onNode(hasSetTextAction()).performTextInput(text)

    @Test
    fun cloudBoxFillFromVehicleToReceipt() {
        start(dana)
        login("Pump 2")
        // A search sent from the keyboard goes to the server; its one vehicle is taken.
        enter("Van")
        compose.onNode(hasSetTextAction()).performImeAction()
        // One question a step: the odometer (after the one-time reminder), then the job.
        waitFor("questions") { route() == ScreenSections.Additional.route && has("Odometer") }
        tap(app.getString(R.string.Okay))
        enter("12345")
        tap(app.getString(R.string.Next))
        tap("Delivery")
        tap(app.getString(R.string.submit))
        // A preset above what is left of the driver's 500 gal shows the limit; 10 gal starts the pump.
        waitFor("activate") { route() == ScreenSections.Activate.route && has("Van 12") }
        tap(app.getString(R.string.Preset))
        enter("600")
        tap(app.getString(R.string.Save))
        waitFor("limit dialog") { has(app.getString(R.string.preset_too_large)) }
        tap(app.getString(R.string.Okay))
        waitFor("preset again") { has(app.getString(R.string.preset_volume)) }
        compose.onNode(hasSetTextAction()).performTextClearance()
        enter("10")
        tap(app.getString(R.string.Save))
        waitFor("preset") { has("10 gal") }
        compose.onAllNodesWithText(app.getString(R.string.active_pump2)).onLast().performClick()
        // The volume the device reports grows on the screen until the driver ends the fill.
        waitFor("fuel flowing", 60) { route() == ScreenSections.Pumping.route && volumeShown() > 0.0 }
        tap(app.getString(R.string.End))
        // The receipt shows what the device measured, and the server holds the same transaction.
        waitFor("summary", 60) { route() == ScreenSections.Summary.route }
        receiptAsOnTheServer("R2")
        // It is dated today, and shows the printed answer (the odometer) but not the job's.
        val texts = texts()
        assertEquals(SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date()), texts.first { it.matches(Regex("\\d\\d/\\d\\d/\\d{4}")) })
        assertEquals("12345", texts[texts.indexOf("Odometer:") + 1])
        assertTrue(texts.none { "Job" in it || "Delivery" in it })
    }

    /** Offline, a typed search for the target asks for the internet, in the words for any list (not for tanks). */
    @Test
    fun offlineASearchAsksForTheInternet() {
        start(dana)
        login("Pump 2")
        phoneOnline(false)
        enter("Van")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor("no internet") { has(app.getString(R.string.no_internet2)) && has(app.getString(R.string.no_internet1)) }
    }

    /** The LCR register: the same fill through the meter, with no questions asked, and its receipt printed. */
    @Test
    fun lcrFillToReceipt() {
        start(data {
            it.item("users", "201").add("schedule", JsonArray())
            it.item("tanks", "T3").addProperty("is_sms_verify_authenticate", 0)
        })
        login("LCR 1")
        startForVan()
        waitFor("fuel flowing", 60) { route() == ScreenSections.Pumping.route && volumeShown() > 0.0 }
        tap(app.getString(R.string.End))
        waitFor("summary", 60) { route() == ScreenSections.Summary.route }
        receiptAsOnTheServer("R3", decimals = 0)
        // The summary's Print offers the printers the phone found; the Epson printer gets the receipt.
        val printed = File("target/printed").listFiles().orEmpty().toSet()
        tap(app.getString(R.string.print))
        tap("Epson-Printer")
        waitFor("the printed receipt") {
            (File("target/printed").listFiles().orEmpty().toSet() - printed).any { it.name.startsWith("epson-") } &&
                (app.appState!!.currentViewModel as BasePrintViewModel).errorCode.value == 0
        }
    }

    /**
     * A pump left authorized stays in use: the pumps list offers it, opening it restores its session, End there
     * ends the fill (the van's 80 gal preset is not reached), and its receipt names the tank.
     */
    @Test
    fun pumpInUseReopensItsSession() {
        start(data {
            it.item("users", "201").add("schedule", JsonArray())
            it.item("vehicles", "V1").addProperty("capacity", 80.0)
        })
        login("Pump 2")
        startForVan()
        waitFor("fuel flowing", 60) { route() == ScreenSections.Pumping.route && volumeShown() > 0.0 }
        activity.onBackPressed()
        waitFor("a pump in use") { route() == ScreenSections.PumpsList.route && has(app.getString(R.string.pumps_in_use)) }
        tap(app.getString(R.string.pumps_in_use))
        waitFor("pumps in use") { route() == ScreenSections.PumpInUse.route && has("Pump 2") }
        tap("Pump 2")
        waitFor("its session again") { route() == ScreenSections.Pumping.route && has("Van 12") }
        // Ended there, the fill stops near what the screen showed, and its receipt names its tank.
        val atEnd = volumeShown()
        tap(app.getString(R.string.End))
        waitFor("summary", 60) { route() == ScreenSections.Summary.route }
        val volume = receiptAsOnTheServer("R2")
        assertTrue("ended at $atEnd gal, total $volume gal", volume < 80.0 && volume - atEnd < 6.0)
        val texts = texts()
        assertEquals("Gas North", texts[texts.indexOf(app.getString(R.string.tank1)) + 1])
    }

    /** The box drops its connections mid-pump: the app connects again and the volume goes on growing. */
    @Test
    fun lostConnectionMidPumpIsResumed() {
        start(data { it.item("users", "201").add("schedule", JsonArray()) })
        login("Pump 2")
        startForVan()
        waitFor("fuel flowing", 60) { route() == ScreenSections.Pumping.route && volumeShown() > 0.0 }
        box.dropConnections()
        val before = volumeShown()
        waitFor("the volume after the reconnect", 90) { route() == ScreenSections.Pumping.route && volumeShown() > before + 2.0 }
    }

    /** A network (VeriFone) pump at Network Plaza, driven through its controller, is followed on its own Pumping screen. */
    @Test
    fun networkPumpFillToReceipt() {
        start(
            data { it.item("users", "201").add("schedule", JsonArray()) },
            before = { AndroidHost.placePhoneAt(app, 37.7946, -122.3999) },
            startsOn = { route() == ScreenSections.PumpsList.route && has("Island 1") },
            cloudBox = { CloudBoxStandIn("VF00000000000444", KEY_IV_CB, deviceType = "CB14") },
        )
        login("Island 1")
        startForVan()
        waitFor("fuel flowing", 60) { route() == ScreenSections.PumpingNetwork.route && volumeShown() > 0.0 }
        tap(app.getString(R.string.End))
        waitFor("summary", 60) { route() == ScreenSections.Summary.route }
        val volume = receiptAsOnTheServer("R4", decimals = 0)
        // The total is the tank's $4.30 a gallon times the volume.
        val texts = texts()
        val total = texts[texts.indexOfFirst { it.startsWith(app.getString(R.string.total_price)) } + 1].removePrefix("$").toDouble()
        assertEquals(4.3 * volume, total, 0.01)
    }

    /** Van 12 found by a server search (no questions asked), then the pump started on Activate. */
    private fun startForVan() {
        enter("Van")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor("activate") { route() == ScreenSections.Activate.route && has("Van 12") }
        compose.onAllNodesWithText(app.getString(R.string.active_pump2)).onLast().performClick()
    }

    /** The server holds the pump's transaction, and the receipt shows its volume (in the pump's k-factor [decimals]). */
    private fun receiptAsOnTheServer(relay: String, decimals: Int = 2): Double {
        waitFor("transaction on the server") { server.transactions.any { it.get("relay_id")?.asString == relay } }
        val volume = server.transactions.last { it.get("relay_id")?.asString == relay }.get("volume").asDouble
        assertTrue("volume $volume", volume > 0.0)
        waitFor("receipt") {
            texts().any { it.endsWith(" gal") && Math.abs((it.substringBefore(" ").toDoubleOrNull() ?: -1.0) - volume) <= 0.5 / Math.pow(10.0, decimals.toDouble()) }
        }
        return volume
    }
}
