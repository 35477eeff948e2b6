package android.fuelcloud.com.manualloadflow

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.fuelcloud.com.data.PumpService
import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.MainActivity
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.fetchUserSetting
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.UtilsSharePreference
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import host.AndroidHost
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.RestServerStub

/**
 * Manual load: a truck driver with a shift loads two compartments (pick the compartment, the
 * product, enter the volume) and sees the load summary with both loads and their total, which the
 * server then holds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ManualLoadFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FuelCloudApp>()
    private val shots = File("target/load").apply { mkdirs() }

    @Test
    fun driverLoadsTwoCompartmentsAndSeesTheirTotal() {
        AndroidHost.start(app)
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        val server = RestServerStub().start()
        var activity: MainActivity? = null
        try {
            startShift()
            koinScopeOfThisApp()
            // Android's part of binding the app's PumpService: create it and hand its binder to the app.
            val pumpIntent = Intent(app, PumpService::class.java)
            val pumpService = Robolectric.buildService(PumpService::class.java, pumpIntent).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                pumpIntent, ComponentName(app, PumpService::class.java), pumpService.onBind(pumpIntent)
            )
            val shown = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            activity = shown
            // Until the app sees this machine's network under Robolectric (issue 20), it is told it is online.
            NetworkHelper::class.java.getDeclaredField("netAvailable").apply { isAccessible = true }.setBoolean(null, true)
            compose.runOnIdle { app.appState!!.navigateToScreen(ScreenSections.LoadCompartment.route) }
            load("Compartment 1", "Diesel", "1500", shown, "1")
            compose.onNodeWithText(app.getString(R.string.load_another)).performClick()
            load("Compartment 2", "Unleaded 87", "800", shown, "2")
            waitFor("${app.getString(R.string.total_volume)} 2300.00 gal")
            compose.onNodeWithText("1500.00 gal").assertExists()
            compose.onNodeWithText("800.00 gal").assertExists()
            screenshot(shown, "4-summary")

            val loads = server.transactions.filter { it.get("type").asString == "load" }
            assertEquals(listOf("C1" to 1500.0, "C2" to 800.0), loads.map { it.get("tank_id").asString to it.get("volume").asDouble })
            assertEquals(1, loads.map { it.get("group_id").asString }.distinct().size)

            compose.onNodeWithText(app.getString(R.string.end_load)).performClick()
            compose.onNodeWithText(app.getString(R.string.End)).performClick()
            compose.waitForIdle()
            assertEquals(false, app.appState!!.currentDestination == ScreenSections.LoadSummary.route)
        } finally {
            // Frees the UDP port and the Wi-Fi locks for the tests that follow.
            activity?.unlockWifi()
            server.stop()
        }
    }

    /** Tex Trucker logs in and starts a shift on truck K1, as the login and start-shift screens do. */
    private fun startShift() = runBlocking {
        val api = APIHelperImp(NetworkModule.provideApiHelper(app))
        UtilsSharePreference.updateFCToken(app, api.getFCToken().data!!.token!!)
        AppSettings.instance.updateAuthenticateResponse(api.doUserSmsAuthenticate("LSH", "5125550123", "246810").data)
        AppSettings.instance.updateLogged(true)
        api.doCreateShift("K1")
        fetchUserSetting(null)
    }

    /**
     * Compose takes koin-compose's default LocalKoinScope once per class loader, so after an earlier
     * test's app (and its Koin) has ended it would still hand out that closed scope: point it at this
     * test's Koin.
     */
    @OptIn(KoinInternalApi::class)
    private fun koinScopeOfThisApp() {
        val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
            .newInstance({ GlobalContext.get().scopeRegistry.rootScope })
        CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
            .set(LocalKoinScope, holder)
    }

    private fun load(compartment: String, product: String, volume: String, activity: MainActivity, step: String) {
        waitFor(compartment)
        screenshot(activity, "$step-compartments")
        compose.onNodeWithText(compartment).performClick()
        waitFor(product)
        screenshot(activity, "$step-products")
        compose.onNodeWithText(product).performClick()
        waitFor(app.getString(R.string.submit))
        compose.onNode(hasSetTextAction()).performTextInput(volume)
        screenshot(activity, "$step-volume")
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        waitFor(app.getString(R.string.load_another))
    }

    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun screenshot(activity: MainActivity, name: String) {
        compose.waitForIdle()
        val base = activity.window.decorView
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val global = Class.forName("android.view.WindowManagerGlobal")
        val manager = global.getMethod("getInstance").invoke(null)
        val names = global.getMethod("getViewRootNames").invoke(manager) as Array<*>
        names.map { global.getMethod("getRootView", String::class.java).invoke(manager, it) as View }.forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        File(shots, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
