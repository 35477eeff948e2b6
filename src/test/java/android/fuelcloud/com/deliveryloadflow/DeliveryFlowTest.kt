package android.fuelcloud.com.deliveryloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.fetchUserSetting
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import host.AppRun
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Delivery: a truck driver with a shift picks the site, the truck's register and a product from the
 * Dashboard; the register (the LCR stand-in) pumps as in a fill, and the delivered volume is in the history.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeliveryFlowTest : AppRun("target/delivery", everyScreen = true) {
    /** Truck K1's compartments deliver through one LCR register, Register 1; Tex drives (driver type 1). */
    private fun truckRegister(vararg compartments: String) = data { json ->
        json.item("users", "301").addProperty("driver_type", 1)
        compartments.forEach { id ->
            json.item("tanks", id).apply {
                addProperty("device_type", 3); addProperty("serial", "LCR0000000000888")
                add("register", json.item("tanks", "T3").get("register").deepCopy())
                getAsJsonArray("relays")[0].asJsonObject.apply {
                    addProperty("name", "Register 1"); addProperty("serial", "LCR0000000000888")
                }
            }
        }
    }

    @Test
    fun driverDeliversAProductFromTheTrucksRegisterToASite() {
        toRegister("C1", "C2")
        waitFor("products") { route() == ScreenSections.DeliveryProduct.route && has("Unleaded 87") }
        tap("Diesel")
        // Tex's one vehicle is the target.
        waitFor("activate") { route() == ScreenSections.Activate.route && has("Tractor 3") }
        compose.onAllNodesWithText(app.getString(R.string.active_pump2)).onLast().performClick()
        waitFor("delivering", 60) { route() == ScreenSections.Pumping.route && volumeShown() > 0.0 }
        tap(app.getString(R.string.End))
        waitFor("summary", 60) { route() == ScreenSections.Summary.route }
        waitFor("delivery on the server") { server.transactions.any { it.get("relay_id")?.asString == "R7" } }
        val delivery = server.transactions.last { it.get("relay_id")?.asString == "R7" }
        val volume = delivery.get("volume").asDouble
        assertTrue("volume $volume", volume > 0.0)
        assertEquals("C1", delivery.get("tank_id").asString)

        // The History screen shows the delivered volume.
        tap(app.getString(R.string.Disconnect))
        waitFor("pumps list") { route() == ScreenSections.PumpsList.route }
        // Back through the product, register and site to the Dashboard, then the driver's account.
        repeat(4) { compose.runOnIdle { activity.onBackPressed() } }
        waitFor("dashboard") { route() == ScreenSections.Dashboard.route }
        openHistory()
        waitFor("the delivery in the history") {
            texts().any { it.endsWith(" gal") && Math.abs((it.substringBefore(" ").toDoubleOrNull() ?: -1.0) - volume) < 0.005 }
        }
    }

    /** A register with one meter (Compartment 1's) is listed as its own product and delivers from there. */
    @Test
    fun aOneMeterRegisterIsItsOwnProduct() {
        toRegister("C1")
        waitFor("its product") { route() == ScreenSections.DeliveryProduct.route && has("Diesel") }
        tap("Diesel")
        waitFor("activate") { route() == ScreenSections.Activate.route && has("Tractor 3") }
    }

    private fun toRegister(vararg compartments: String) {
        start(truckRegister(*compartments), before = {
            logIn("LSH", "5125550123", "246810")
            runBlocking { api.doCreateShift("K1"); fetchUserSetting(null) }
        }) { route() == ScreenSections.Dashboard.route }
        tap(app.getString(R.string.delivery))
        tap("Round Rock Farm")
        tap("Register 1")
    }
}
