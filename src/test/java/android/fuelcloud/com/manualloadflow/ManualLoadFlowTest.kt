/*
 * Runs a two-compartment manual load. The before block logs in, opens a shift on K1 and fetches
 * the settings. The test then navigates straight to the load compartment route and calls load once
 * per compartment, each call saving screenshots under its step prefix. The summary must show 1500
 * and 800 gallons and a 2300.00 total. The server must hold two load transactions that share one
 * group_id.
 */
package android.fuelcloud.com.manualloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.fetchUserSetting
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import host.AppRun
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Manual load: a truck driver with a shift loads two compartments (pick the compartment, the
 * product, enter the volume) and sees the load summary with both loads and their total, which the
 * server then holds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ManualLoadFlowTest : AppRun("target/load") {
    @Test
    fun driverLoadsTwoCompartmentsAndSeesTheirTotal() {
        // The ready check is simply true because the next line opens the load screen itself
        // instead of waiting for the Dashboard.
        start(devices = false, before = { startShift() }) { true }
        compose.runOnIdle { app.appState!!.navigateToScreen(ScreenSections.LoadCompartment.route) }
        load("Compartment 1", "Diesel", "1500", "1")
        tap(app.getString(R.string.load_another))
        load("Compartment 2", "Unleaded 87", "800", "2")
        // The total is 1500 + 800 = 2300, shown to two decimals.
        waitFor("the total") { has("${app.getString(R.string.total_volume)} 2300.00 gal") }
        compose.onNodeWithText("1500.00 gal").assertExists()
        compose.onNodeWithText("800.00 gal").assertExists()
        shot("4-summary")

        val loads = server.transactions.filter { it.get("type").asString == "load" }
        assertEquals(listOf("C1" to 1500.0, "C2" to 800.0), loads.map { it.get("tank_id").asString to it.get("volume").asDouble })
        // Both loads carry the same group_id, so distinct() leaves exactly one value.
        assertEquals(1, loads.map { it.get("group_id").asString }.distinct().size)

        tap(app.getString(R.string.end_load))
        tap(app.getString(R.string.End))
        assertEquals(false, app.appState!!.currentDestination == ScreenSections.LoadSummary.route)
    }

    /** Tex Trucker logs in and starts a shift on truck K1, as the login and start-shift screens do. */
    private fun startShift() = runBlocking {
        logIn("LSH", "5125550123", "246810")
        api.doCreateShift("K1")
        fetchUserSetting(null)
    }

    /**
     * Each screen appears after the previous tap, so every tap is preceded by a wait for its text;
     * the step string only prefixes the screenshot names.
     */
    private fun load(compartment: String, product: String, volume: String, step: String) {
        waitFor(compartment) { has(compartment) }
        shot("$step-compartments")
        tap(compartment)
        waitFor(product) { has(product) }
        shot("$step-products")
        tap(product)
        waitFor("volume") { has(app.getString(R.string.submit)) }
        compose.onNode(hasSetTextAction()).performTextInput(volume)
        shot("$step-volume")
        tap(app.getString(R.string.submit))
        // load_another appears once the submitted load is listed, and it is the state the next
        // load call or the total check starts from.
        waitFor("the load") { has(app.getString(R.string.load_another)) }
    }
}
