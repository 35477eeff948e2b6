/*
 * Builds PumpsListDataPumps from the tank list served by RestServerStub and checks the rows, the
 * filter groups and the error state. Before each test, start() copies the data file and adds a
 * second product on tank T3's register. It then serves that copy and stores the token the server
 * issues. The tanks() and list() helpers then fetch the tanks near one location and wrap them with
 * a FilterData, so each assertion reads a fresh fetch. A final test builds an offline list with no
 * network.
 */
package android.fuelcloud.com.anonymusflow.pumpslist

import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterItem
import android.fuelcloud.com.anonymusflow.pumpslist.data.PumpsListDataPumps
import android.fuelcloud.com.anonymusflow.pumpslist.utils.ErrorPumpsList
import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.utils.UtilsSharePreference
import android.location.Location
import com.google.gson.JsonParser
import host.AndroidHost
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.RestServerStub

/** The pump list the driver picks from, built from the REST stand-in's tank list as PumpsViewModel gets it. */
@RunWith(RobolectricTestRunner::class)
class PumpsListDataTest {
    private lateinit var server: RestServerStub
    /**
     * A getter, so every use reads FuelCloudApp.instance at that moment.
     */
    private val app get() = FuelCloudApp.instance
    /**
     * Builds a new helper on each call rather than holding one.
     */
    private fun api() = APIHelperImp(NetworkModule.provideApiHelper(app))
    /**
     * The position passed to getTankList for every tank request.
     */
    private val northYard = Location("test").apply { latitude = 37.8075; longitude = -122.4170 }

    @Before
    fun start() {
        AndroidHost.start(app)
        // The stand-in's data with a second product on the yard's LCR register (same register, same name).
        val data = JsonParser.parseString(File("stubs/test/server/rest-data.json").readText()).asJsonObject
        val tanks = data.getAsJsonArray("tanks")
        // A deep copy of T3, so editing it leaves the original tank untouched. It gets its own
        // tank id, product P2, and its first relay id R3B.
        val lcr = tanks.first { it.asJsonObject.get("id").asString == "T3" }.asJsonObject.deepCopy()
        lcr.addProperty("id", "T3B"); lcr.addProperty("product_id", "P2")
        lcr.getAsJsonArray("relays")[0].asJsonObject.addProperty("relay_id", "R3B")
        tanks.add(lcr)
        // Written under target/ so the server reads the changed data, not the checked-in file.
        val file = File("target/rest-data-two-products.json").apply { writeText(data.toString()) }
        server = RestServerStub(file).start()
        // Stores the token before any tank request; if the reply has no token, an empty string is
        // stored.
        runBlocking { UtilsSharePreference.updateFCToken(app, api().getFCToken().data?.token ?: "") }
    }

    @After
    fun stop() = server.stop()

    /**
     * Both !! throw if the reply lacks data or a tank list, failing the test at the fetch.
     */
    private fun tanks(): List<TankEntity> = runBlocking { api().getTankList("", northYard, null).data!!.listTank!! }

    /**
     * sort defaults to 1. The product and site choices go into the last two lists of FilterData,
     * and the two lists before them stay empty.
     */
    private fun list(sort: Int = 1, product: List<FilterItem> = listOf(), site: List<FilterItem> = listOf()) =
        PumpsListDataPumps(
            listTankOnline = tanks(),
            filterData = FilterData(sort, arrayListOf(), arrayListOf(), ArrayList(product), ArrayList(site))
        )

    /**
     * The register's two products share one row that asks for the product first; pumps sort by name; the filter screen is offered each site and product, and a chosen one narrows the list.
     */
    @Test
    fun registerProductsShareOneRowAndFiltersNarrowTheList() {
        val all = list()
        assertEquals(ErrorPumpsList.NONE, all.getErrorPumpsList())
        // The register shows once as "LCR 1", although T3 and T3B are two tanks.
        assertEquals(listOf("Demo Pump", "LCR 1", "Pump 1", "Pump 2", "Pump 2B"), all.relayShow.map { it.name })
        // single fails unless exactly one row is a register.
        val register = all.relayShow.single { it.isLCR }
        assertEquals(listOf("Diesel", "Unleaded 87"), register.listProductLCR!!.map { it.getProductName() })

        // Maps each filter type to its item names, so the site and product groups can be compared
        // as plain lists.
        val groups = all.sourceFilter.associate { it.typeFilter to it.getFilterItems().map { item -> item.name } }
        assertEquals(listOf("North Yard"), groups[TypeFilters.SITE_FILTER])
        assertEquals(listOf("DEF", "Diesel", "Unleaded 87"), groups[TypeFilters.PRODUCT_FILTER])

        val def = all.sourceFilter.first { it.typeFilter == TypeFilters.PRODUCT_FILTER }.getFilterItems().first { it.name == "DEF" }
        // Filtering on DEF alone leaves only Demo Pump.
        val onlyDef = list(product = listOf(def))
        assertEquals(ErrorPumpsList.NONE, onlyDef.getErrorPumpsList())
        assertEquals(listOf("Demo Pump"), onlyDef.relayShow.map { it.name })

        // A site absent from the served data leaves no pump, which gives NO_PUMP_FILTER rather
        // than an empty result with no error.
        val elsewhere = FilterItem("S3", "Austin Depot", TypeFilters.SITE_FILTER, true)
        assertEquals(ErrorPumpsList.NO_PUMP_FILTER, list(site = listOf(elsewhere)).getErrorPumpsList())
    }

    /** Offline with nothing stored, the list says so rather than that no pump is near. */
    @Test
    fun offlineWithNoStoredPumpSaysSo() {
        // No tank list is given, only an empty offline relay list and no network.
        val offline = PumpsListDataPumps(listRelayOffline = listOf(), networkStatus = false)
        assertEquals(ErrorPumpsList.OFFLINE_MODE_NO_PUMP, offline.getErrorPumpsList())
    }
}
