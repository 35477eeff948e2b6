package android.fuelcloud.com.features.bulkdelivery

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.AppDatabase
import android.location.Location
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonPrimitive
import host.AppRun
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A logged-in driver's bulk delivery, run from the start: Dana (who may fill customer assets) taps Bulk
 * Delivery on the Dashboard, picks the tank, enters the data step by step, reviews and confirms; the
 * summary shows the delivery. Screenshots go to target/bulkdelivery/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BulkDeliveryFlowTest : AppRun("target/bulkdelivery", everyScreen = true) {
    /** Dana may fill customer assets; the island tank keeps its inventory by dimensions (a still fill asks its inches). */
    private val dana = data {
        it.item("users", "201").getAsJsonObject("settings").add("fill_add_customer_asset", JsonPrimitive(1))
        it.item("tanks", "T4").apply { addProperty("is_track_inventory", 1); addProperty("is_use_dimension", 1) }
    }
    private fun text(id: Int) = app.getString(id)
    private fun enter(value: String) = compose.onNode(hasSetTextAction()).performTextInput(value)

    private fun startAsDana(before: () -> Unit = {}) = start(dana, devices = false, before = { logIn("BAY", "4155550100", "1234"); before() }) {
        route() == ScreenSections.Dashboard.route && has(text(R.string.bulk_delivery))
    }

    /** On the open tank: price and gallons, each with Next. */
    private fun priceAndGallons(price: String, gallons: String) {
        waitFor("price step") { route() == ScreenSections.BulkDeliveryDetail.route && has("Price per Gallon") }
        enter(price)
        tap(text(R.string.Next))
        waitFor("gallons step") { has("Gallons Filled") }
        enter(gallons)
        tap(text(R.string.Next))
    }

    @Test
    fun aTankFoundByServerSearchIsFilledAndTheSummaryShowsWhatTheServerStored() {
        startAsDana()
        tap(text(R.string.bulk_delivery))
        waitFor("tanks near North Yard") { route() == ScreenSections.BulkDeliverySelectTank.route && has("Diesel North") }
        // A tank that is not near is not in the list: the search row asks the server, which may know none.
        enter("Nowhere")
        tap(app.getString(R.string.search_for_value, "Nowhere"))
        waitFor("nothing found") { has(app.getString(R.string.no_tank_for_value, "Nowhere")) }
        compose.onNode(hasSetTextAction()).performTextReplacement("Island")
        tap(app.getString(R.string.search_for_value, "Island"))
        priceAndGallons("3.25", "120")
        // A still fill (the tank's default) asks the start and end inches.
        waitFor("start inches") { has(text(R.string.start_in)) }
        enter("40")
        tap(text(R.string.Next))
        waitFor("end inches") { has(text(R.string.end_in)) }
        enter("52.5")
        tap(text(R.string.Next))
        waitFor("review") { has(text(R.string.review_details)) }
        tap(text(R.string.add_bol))
        waitFor("BOL step") { has(text(R.string.enter) + " " + text(R.string.bol)) }
        enter("BOL-778")
        tap(text(R.string.Next))
        waitFor("review with the BOL") { has(text(R.string.review_details)) && has("BOL-778") }
        tap(text(R.string.Confirm))
        waitFor("summary") { route() == ScreenSections.BulkDeliverySummary.route && has("Network Plaza") }
        val held = server.transactions.last()
        assertEquals(listOf("T4", "3.25", "120", "40", "52.5", "BOL-778", "201"),
            listOf("tank_id", "price_per_gallon", "gallons_filled", "starting_inches", "ending_inches", "bol_number", "driver_id").map { held.get(it).asString })
        listOf("VeriFone Island", "120", "$3.25", "40", "52.5", "BOL-778", "Bay Fuel Co", "Dana Driver").forEach { assertEquals(it, true, has(it)) }
        tap(text(R.string.Done))
        waitFor("dashboard") { route() == ScreenSections.Dashboard.route }
        // The tank is kept for deliveries without a network.
        assertEquals(listOf("T4"), AppSettings.instance.getTankBulkDeliveryOffline("201")!!.map { it.id })
    }

    @Test
    fun offlineDeliveriesAreKeptOnThePhoneUpToTheTanksLimit() {
        // Diesel North was filled before (online), so the phone keeps it for offline deliveries.
        startAsDana {
            val here = Location("test").apply { latitude = 37.808; longitude = -122.4177 }
            val tank = runBlocking(Dispatchers.IO) { api.getTankList("", here, null).data!!.listTank!!.first { it.name == "Diesel North" } }
            AppSettings.instance.updateTankBulkDelivery(tank, "201")
        }
        // The phone loses its network.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        repeat(3) { stored ->
            tap(text(R.string.bulk_delivery))
            tap("Diesel North")
            waitFor("stored count") { has(app.getString(R.string.offline_transactions_stored, stored, 3)) }
            tap(text(R.string.Okay))
            priceAndGallons("3.10", "${50 + stored}")
            waitFor("review") { has(text(R.string.review_details)) }
            tap(text(R.string.Confirm))
            waitFor("summary") { route() == ScreenSections.BulkDeliverySummary.route && has("${50 + stored}") }
            tap(text(R.string.Done))
            waitFor("dashboard") { route() == ScreenSections.Dashboard.route }
        }
        // The fourth is refused: the tank keeps three offline.
        tap(text(R.string.bulk_delivery))
        tap("Diesel North")
        waitFor("limit reached") { has(text(R.string.code_111_title)) }
        shot("limit")
        val kept = runBlocking(Dispatchers.IO) { GlobalContext.get().get<AppDatabase>().transactionDao().getTankTransaction("T1") }
        assertEquals(listOf("50", "51", "52"), kept.map { it.gallonsFilled }.sorted())
        assertEquals(0, server.transactions.size)
        // The phone is online again for the tests after this one (the network helper outlives the test).
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
    }
}
