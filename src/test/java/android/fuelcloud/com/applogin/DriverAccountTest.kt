package android.fuelcloud.com.applogin

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.MainActivity
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpService
import android.fuelcloud.com.mainmodels.MainViewData
import android.fuelcloud.com.utils.AppSettings
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import host.AndroidHost
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standins.DevicePorts
import stubs.server.RestServerStub

/**
 * A returning driver (onboarding done) opens the app against the REST stand-in, logs in from the
 * pumps list with phone, PIN and SMS code, and goes through Account, Settings and Restrictions.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DriverAccountTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FuelCloudApp>()
    private lateinit var server: RestServerStub
    private lateinit var ports: AutoCloseable
    private lateinit var activity: MainActivity
    private val phone = "4155550111"

    @Before
    fun start() {
        AndroidHost.start(app)
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        AppSettings.getInstance().showBoardingScreen = true // a driver who went through onboarding before
        ports = DevicePorts.lock()
        server = RestServerStub().start()
        val pumpIntent = Intent(app, PumpService::class.java)
        val pumpService = Robolectric.buildService(PumpService::class.java, pumpIntent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            pumpIntent, ComponentName(app, PumpService::class.java), pumpService.onBind(pumpIntent)
        )
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(ScreenSections.PumpsList.route)
    }

    @After
    fun stop() {
        activity.unlockWifi()
        server.stop()
        ports.close()
    }

    private fun route() = app.appState?.navController?.currentDestination?.route

    private fun waitUntil(what: String, seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what; on ${route()}" }
            compose.waitForIdle()
            Thread.sleep(100)
        }
        compose.waitForIdle()
    }

    private fun waitFor(route: String) = waitUntil(route) { route() == route }
    private fun waitForText(text: String) = waitUntil(text) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun click(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    /** Digits go into the login's hidden field, as the keyboard types them. */
    private fun type(digits: String) = compose.onNode(hasSetTextAction()).performTextReplacement(digits)

    /** The activity's window with any dialog windows over it, saved under target/login. */
    private fun shot(name: String) {
        val base = activity.window.decorView
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val global = Class.forName("android.view.WindowManagerGlobal")
        val manager = global.getMethod("getInstance").invoke(null)
        (global.getMethod("getViewRootNames").invoke(manager) as Array<*>).forEach {
            val view = global.getMethod("getRootView", String::class.java).invoke(manager, it) as View
            val at = IntArray(2).also { a -> view.getLocationOnScreen(a) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); view.draw(canvas); canvas.restore()
        }
        File("target/login").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The top bar's left icon: on the pumps list (account icon) it opens Login, on the Dashboard (logged in) Account. */
    private fun clickTopLeft() {
        val main = app.appState!!.mainViewModel.viewMainState.value as MainViewData
        activity.onClickLeftButton(app.appState!!, main.getIconBack(route()!!), route()!!)
    }

    private fun typePhone(number: String) {
        type(number)
        waitForText(app.getString(R.string.enter_pin))
    }

    /**
     * Another driver's five wrong PINs lock that account with the server's lock time; back on the phone
     * entry, driver 202 logs in with phone, PIN and SMS code and lands on the Dashboard.
     */
    @Test
    fun wrongPinsLockTheAccountAndADriverLogsInWithPhonePinAndSmsCode() {
        clickTopLeft()
        waitFor(ScreenSections.Login.route)
        typePhone("4155550100")
        repeat(4) {
            type("1111")
            waitForText("Wrong PIN")
            click(app.getString(R.string.Okay))
        }
        type("1111")
        waitForText(app.getString(R.string.account_locked1))
        shot("00-login-locked")
        compose.onAllNodesWithText(app.getString(R.string.account_locked2), substring = true).assertCountEquals(1)
        compose.onAllNodesWithText(app.getString(R.string.error_code, "3016")).assertCountEquals(1)
        click(app.getString(R.string.Okay))
        waitForText(app.getString(R.string.enter_phonenumber))
        shot("01-login-phone")
        typePhone(phone)
        shot("02-login-pin")
        type("4321")
        waitUntil("the SMS code") { server.lastSmsCode("202") != null }
        shot("03-login-sms")
        type(server.lastSmsCode("202")!!)
        waitFor(ScreenSections.Dashboard.route)
        assertEquals(true, AppSettings.isCheckLogeed)
        assertEquals("202", AppSettings.userLogin?.user?.id)
    }

    /**
     * From the Dashboard the account shows the driver; the sound switch is saved on the server and shown so
     * when Settings opens again; Restrictions show the daily limit with the use the server computed from a
     * past transaction; Log Out returns to the pumps list.
     */
    @Test
    fun accountSettingsRestrictionsAndLogOut() {
        server.transactions.add(JsonObject().apply {
            addProperty("id", "past-1"); addProperty("driver_id", "202"); addProperty("tank_id", "T1"); addProperty("volume", 12.5)
        })
        clickTopLeft()
        waitFor(ScreenSections.Login.route)
        typePhone(phone)
        type("4321")
        waitUntil("the SMS code") { server.lastSmsCode("202") != null }
        type(server.lastSmsCode("202")!!)
        waitFor(ScreenSections.Dashboard.route)
        clickTopLeft()
        waitFor(ScreenSections.Account.route)
        waitForText("Sam Smsverify")
        shot("05-account")

        click(app.getString(R.string.Settings))
        waitFor(ScreenSections.Setting.route)
        val sound = compose.onAllNodes(isToggleable()).assertCountEquals(2)[0] // sound, then vibration
        sound.assertIsOff().performClick()
        waitUntil("the saved setting") { AppSettings.getSettingData()?.statusSoundScanning == 1 }
        shot("06-setting")
        sound.assertIsOn()
        activity.onBackPressed()
        waitFor(ScreenSections.Account.route)
        click(app.getString(R.string.Settings))
        waitFor(ScreenSections.Setting.route)
        compose.onAllNodes(isToggleable())[0].assertIsOn()
        activity.onBackPressed()
        waitFor(ScreenSections.Account.route)

        click(app.getString(R.string.restrictions))
        waitFor(ScreenSections.Restrictions.route)
        waitForText("25%")
        shot("07-restrictions")
        compose.onAllNodesWithText(app.getString(R.string.user_limit_daily)).assertCountEquals(1)
        compose.onAllNodesWithText("12.5 ", substring = true).assertCountEquals(1)
        compose.onAllNodesWithText(app.getString(R.string.no_limits)).assertCountEquals(1) // no network limit
        activity.onBackPressed()
        waitFor(ScreenSections.Account.route)

        click(app.getString(R.string.log_out))
        waitFor(ScreenSections.PumpsList.route)
        assertEquals(false, AppSettings.isCheckLogeed)
    }
}
