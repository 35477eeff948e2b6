/*
 * Drives one offload from start to finish. The data override gives compartment C1 a register and a
 * first relay named Truck Meter, both carrying the same serial. The before block logs Tex in,
 * opens a shift on K1, loads 1000.0 into C1 and fetches the settings. The test then taps through
 * compartment, register and tank search to the pumping screen. After End, it reads the transaction
 * the server holds for relay R7 and checks the summary's gallons against it. Last, it opens the
 * Registers tab and compares the two Totalizer End readings.
 */
package android.fuelcloud.com.features.offload

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.fetchUserSetting
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import host.AppRun
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Offload: a truck driver with a shift and a loaded compartment offloads it through the truck's LCR register
 * into a tank found by a search, watches the volume grow, ends, and the offload summary shows the volume the
 * server then holds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OffloadFlowTest : AppRun("target/offload", everyScreen = true) {
    /** Compartment 1 of truck K1 offloads through an LCR register, the Truck Meter. */
    private val truckMeter = data { json ->
        json.item("tanks", "C1").apply {
            addProperty("device_type", 3); addProperty("serial", "LCR0000000000888")
            // deepCopy gives C1 its own register element; adding T3's element directly would put
            // one JSON node under both tanks, so later edits would show in both.
            add("register", json.item("tanks", "T3").get("register").deepCopy())
            getAsJsonArray("relays")[0].asJsonObject.apply { addProperty("name", "Truck Meter"); addProperty("serial", "LCR0000000000888") }
        }
    }

    @Test
    fun driverOffloadsACompartmentThroughTheLcrRegister() {
        start(truckMeter, before = {
            runBlocking {
                logIn("LSH", "5125550123", "246810")
                val shift = api.doCreateShift("K1").data?.shiftID
                // The load of 1000.0 into C1, under the shift just created, is what the
                // compartment holds before the offload starts.
                api.doCreateManualLoad(JSONObject().put("tank_id", "C1").put("volume", 1000.0).put("shift_id", shift))
                fetchUserSetting(null)
            }
        }) { route() == ScreenSections.Dashboard.route }
        tap(app.getString(R.string.offload))
        waitFor("compartments") { route() == ScreenSections.OffloadCompartment.route && has("Compartment 1") }
        tap("Compartment 1")
        waitFor("registers") { route() == ScreenSections.OffloadRegister.route && has("Truck Meter") }
        tap("Truck Meter")
        waitFor("select tank") { route() == ScreenSections.OffloadSelectTank.route }
        compose.onNode(hasSetTextAction()).performTextInput("Farm")
        // The IME action submits the typed query, and Farm Tank is awaited only after it.
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor("the tank found") { has("Farm Tank") }
        tap("Farm Tank")
        // The 60-second limit covers the register starting and the shown volume rising above zero.
        waitFor("offload flowing", 60) { route() == ScreenSections.OffloadPumping.route && volumeShown() > 0.0 }
        assertTrue(has(app.getString(R.string.offload_another)))
        tap(app.getString(R.string.End))
        waitFor("offload summary", 60) { route() == ScreenSections.OffloadSummary.route }
        // The transaction reaches the server after the summary appears, so it is awaited; only
        // rows for relay R7, the Truck Meter's, are taken.
        waitFor("transaction on the server") { server.transactions.any { it.get("relay_id")?.asString == "R7" } }
        val offload = server.transactions.last { it.get("relay_id")?.asString == "R7" }
        val volume = offload.get("volume").asDouble
        assertTrue("volume $volume", volume > 0.0)
        waitFor("summary volume") {
            // A shown gallons label must be within 0.5 of the server's volume, so 12.34 against
            // "12.3 gal" passes. A label whose first word is not a number becomes -1.0 and never
            // matches a positive volume.
            texts().any { it.endsWith(" gal") && Math.abs((it.substringBefore(" ").toDoubleOrNull() ?: -1.0) - volume) <= 0.5 }
        }
        assertTrue(has(app.getString(R.string.offload_another)))
        // The register's row: a second "Totalizer End:" beside the printed receipt's, with the same reading.
        val totalizerEnd = app.getString(R.string.Totalizer_End) + ":"
        tap(app.getString(R.string.Registers))
        waitFor("the register's totalizers") {
            // Each "Totalizer End:" label is paired with the text right after it. For example, two
            // labels each followed by 5123.4 give [5123.4, 5123.4] and pass, while a single label
            // or differing readings keep the wait going.
            texts().let { t -> t.indices.filter { t[it] == totalizerEnd }.map { t.getOrNull(it + 1) } }.let { it.size == 2 && it[0] == it[1] }
        }
    }
}
