/*
 * Runs the whole app under Robolectric against RestServerStub and checks the Transaction History
 * screen. Each test logs a driver in and puts fills or loads on the server before the app starts.
 * It then opens history, taps a row and asserts what the opened summary or receipt shows. fill
 * builds a transaction JSON, startLoggedIn fixes the order of login, server setup and app start,
 * and history reads the rows straight from the current HistoryViewModel.
 */
package android.fuelcloud.com.applogin

import android.fuelcloud.com.R
import android.fuelcloud.com.applogin.history.model.HistoryViewModel
import android.fuelcloud.com.customs.navigation.ScreenSections
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToIndex
import com.google.gson.JsonObject
import host.AppRun
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A logged-in driver's transaction history and its summaries, run from the start against the REST stand-in:
 * the server holds the driver's past transactions; the app starts on the Dashboard, and the driver goes
 * through Account to Transaction History and opens a row. Screenshots go to target/history/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TransactionHistoryTest : AppRun("target/history") {
    /**
     * Epoch seconds, taken once per test instance, so all fills in a test share one reference
     * time; each fill's times subtract minutesAgo * 60 from it.
     */
    private val now = System.currentTimeMillis() / 1000

    /** A fill as the app posts it, [minutesAgo] before now. */
    private fun fill(id: String, driver: String, volume: Double, minutesAgo: Int, vehicle: String = "V1", group: String? = null) =
        JsonObject().apply {
            // Every fill is on tank T1 and relay R1; only the id, driver, volume, vehicle and
            // optional group differ between fills.
            addProperty("id", id); addProperty("driver_id", driver); addProperty("tank_id", "T1"); addProperty("relay_id", "R1"); addProperty("volume", volume)
            addProperty("vehicle_id", vehicle); addProperty("type", "1"); group?.let { addProperty("group_id", it) }
            (now - minutesAgo * 60).let { addProperty("created", it); addProperty("start_time", it); addProperty("end_time", it + 60) }
        }

    /**
     * Logs in at the server first, then runs atServer so the server's data is in place before the
     * app starts, then waits until the route is the Dashboard.
     */
    private fun startLoggedIn(client: String, phone: String, pin: String, atServer: () -> Unit) =
        start(devices = false, before = { logIn(client, phone, pin); atServer() }) { route() == ScreenSections.Dashboard.route }

    /**
     * Casts the current view model, so it only works while the history screen is current; a
     * missing list reads as empty.
     */
    private fun history() = (app.appState!!.currentViewModel as HistoryViewModel).viewModelState.value.listTransactions.orEmpty()

    @Test
    fun historyShowsTheNewestFirstAndLoadsTheNextPageAtItsEnd() {
        // Fill n has volume n and is 100 - n minutes old, so f21 (21 gal, 79 minutes ago) is the
        // newest and f1 the oldest.
        startLoggedIn("BAY", "4155550100", "1234") {
            (1..21).forEach { server.transactions.add(fill("f$it", "201", it.toDouble(), minutesAgo = 100 - it)) }
        }
        openHistory()
        waitFor("the first page") { texts().contains("21.00 gal") }
        shot("history")
        // The first page holds 20 rows, newest first, with volumes 21 down to 2; f1 is left for
        // the next page.
        assertEquals((21 downTo 2).map { it.toDouble() }, history().map { it.volume })
        // Scrolling to index 19, the last row of the first page, is what must request the next
        // page.
        compose.onNode(hasScrollAction()).performScrollToIndex(19)
        waitFor("the next page") { history().size == 21 }
        // Index 20 is the single row that page two brings, f1 with 1.00 gal.
        compose.onNode(hasScrollAction()).performScrollToIndex(20)
        assertTrue(texts().contains("1.00 gal"))
    }

    @Test
    fun aFillOfTwoTargetsShowsBothThenEachItsOwnReceipt() {
        startLoggedIn("BAY", "4155550100", "1234") {
            // Both fills carry the same group_id, so they show as one history row.
            server.transactions.add(fill("g1", "201", 5.0, minutesAgo = 30, vehicle = "V1", group = "1765800000000"))
            server.transactions.add(fill("g2", "201", 7.5, minutesAgo = 29, vehicle = "V2", group = "1765800000000"))
        }
        openHistory()
        // The grouped row shows the summed volume, 5.00 + 7.50 = 12.50, and the number of fills in
        // parentheses.
        tap("12.50 gal (2)")
        waitFor("the summary") { route() == ScreenSections.TransactionsSummary.route && has("Loader 7") }
        assertTrue(has(app.getString(R.string.trans_summary)))
        assertTrue(texts().containsAll(listOf("Van 12", "5.00 gallons", "7.50 gallons", "12.50 gallons")))
        shot("summary")
        // Tapping this line must open the receipt of g2, the 7.50 gallon fill, as the assertion
        // below checks.
        tap("Loader 7")
        waitFor("the receipt") { has(app.getString(R.string.trans_receipt)) }
        assertTrue(texts().containsAll(listOf("Diesel North", "Pump 1", "Dana Driver", "7.50 gallons", "g2")))
        shot("receipt")
    }

    @Test
    fun aBulkDeliveryOpensItsOwnSummaryWithWhatTheServerHolds() {
        startLoggedIn("BAY", "4155550100", "1234") {
            // A fill marked as a bulk delivery, with its BOL number, gallons and price given as
            // strings.
            server.transactions.add(fill("b1", "201", 250.0, minutesAgo = 10).apply {
                addProperty("group_type", "bulk_delivery"); addProperty("bol_number", "BOL-77")
                addProperty("gallons_filled", "250"); addProperty("price_per_gallon", "3.25")
            })
        }
        openHistory()
        tap("Bulk delivery")
        waitFor("the bulk delivery summary") { route() == ScreenSections.TransactionsBulkDeliverySummary.route && has("BOL-77") }
        shot("bulk-summary")
        // The backslash keeps the dollar sign literal in the Kotlin string.
        assertTrue(listOf("Tank Diesel North", "Gallons Filled 250", "North Yard", "\$3.25").all { has(it) })
    }

    @Test
    fun aShiftsLoadOpensTheShiftSummaryWithWhatTheServerHolds() {
        startLoggedIn("LSH", "5125550123", "246810") {
            runBlocking {
                // Opens a shift on truck K1 through the app's API and keeps its id for the two
                // loads.
                val shift = api.doCreateShift("K1").data!!.shiftID
                api.doCreateManualLoad(JSONObject().put("tank_id", "C1").put("volume", 100.0).put("shift_id", shift).put("created", now - 600))
                api.doCreateManualLoad(JSONObject().put("tank_id", "C2").put("volume", 40.0).put("shift_id", shift).put("created", now - 500))
            }
            server.transactions.add(fill("d1", "301", 30.0, minutesAgo = 5).apply {
                // Takes the shift id from the first transaction the server holds, which the test
                // relies on being one of the loads just created.
                addProperty("tank_id", "C1"); addProperty("shift_id", server.transactions[0].get("shift_id").asString)
                addProperty("delivery_location_name", "Austin Bulk Yard"); addProperty("pump_name", "Register 1")
                // Totalizers running from 1000 to 1030 agree with the 30 gallon volume.
                addProperty("start_totalizer", 1000.0); addProperty("end_totalizer", 1030.0)
            })
        }
        openHistory()
        tap("Load")
        waitFor("the shift summary") { route() == ScreenSections.TransactionsShiftSummary.route && has("Tanker K1") }
        shot("shift-summary")
        assertTrue(texts().containsAll(listOf("Tex Trucker", "30.0 gal", "100.0 gal", "40.0 gal", "Register 1", "1030.0 gal")))
    }
}
