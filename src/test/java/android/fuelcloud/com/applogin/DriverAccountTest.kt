package android.fuelcloud.com.applogin

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import host.AppRun
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A driver opens the app against the REST stand-in, logs in from the pumps list with phone, PIN and SMS
 * code, and goes through Account, Settings and Restrictions. Screenshots go to target/login/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DriverAccountTest : AppRun("target/login") {
    private val phone = "4155550111"

    /**
     * Driver 202's access schedule opens Saturday at all hours; Dana (201) may fuel at any hour. The start ends on the
     * pumps list loaded from the server, so the app knows it is online before a login asks.
     */
    @Before
    fun begin() = start(data {
        it.item("users", "202").add("schedule", JsonParser.parseString("""[{"day": 6, "start": "00:00", "end": "23:59"}]"""))
        it.item("users", "201").add("schedule", JsonArray())
    })

    private fun waitFor(route: String) = waitFor(route) { route() == route }
    private fun waitForText(text: String) = waitFor(text) { has(text) }
    private fun click(text: String) = tap(text)

    /** Digits go into the login's hidden field, as the keyboard types them. */
    private fun enter(digits: String) = compose.onNode(hasSetTextAction()).performTextReplacement(digits)

    /** The top bar's left icon: on the pumps list (account icon) it opens Login, on the Dashboard (logged in) Account. */
    private fun clickTopLeft() {
        val main = app.appState!!.mainViewModel.viewMainState.value
        activity.onClickLeftButton(app.appState!!, main.getIconBack(route()), route())
    }

    /** The first login's fingerprint offer, declined. */
    private fun declineFingerprint() = click(app.getString(R.string.dont_allow))

    private fun typePhone(number: String) {
        enter(number)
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
            enter("1111")
            waitForText("Wrong PIN")
            click(app.getString(R.string.Okay))
        }
        enter("1111")
        waitForText(app.getString(R.string.account_locked1))
        shot("00-login-locked")
        compose.onAllNodesWithText(app.getString(R.string.account_locked2), substring = true).assertCountEquals(1)
        compose.onAllNodesWithText(app.getString(R.string.error_code, "3016")).assertCountEquals(1)
        click(app.getString(R.string.Okay))
        waitForText(app.getString(R.string.enter_phonenumber))
        shot("01-login-phone")
        typePhone(phone)
        shot("02-login-pin")
        enter("4321")
        waitFor("the SMS code") { server.lastSmsCode("202") != null && has(app.getString(R.string.enter_smscode)) }
        shot("03-login-sms")
        enter(server.lastSmsCode("202")!!)
        declineFingerprint()
        waitFor(ScreenSections.Dashboard.route)
        assertEquals(true, AppSettings.isCheckLogeed)
        assertEquals("202", AppSettings.userLogin?.user?.id)
    }

    /**
     * From the Dashboard the account shows the driver; the sound switch is saved on the server and shown so
     * when Settings opens again; Restrictions show the daily limit with the use the server computed from a
     * past transaction, and the Saturday open at all hours; Log Out returns to the pumps list.
     */
    @Test
    fun accountSettingsRestrictionsAndLogOut() {
        server.transactions.add(JsonObject().apply {
            addProperty("id", "past-1"); addProperty("driver_id", "202"); addProperty("tank_id", "T1"); addProperty("volume", 12.5)
        })
        clickTopLeft()
        waitFor(ScreenSections.Login.route)
        typePhone(phone)
        enter("4321")
        waitFor("the SMS code") { server.lastSmsCode("202") != null && has(app.getString(R.string.enter_smscode)) }
        enter(server.lastSmsCode("202")!!)
        declineFingerprint()
        waitFor(ScreenSections.Dashboard.route)
        clickTopLeft()
        waitFor(ScreenSections.Account.route)
        waitForText("Sam Smsverify")
        shot("05-account")

        click(app.getString(R.string.Settings))
        waitFor(ScreenSections.Setting.route)
        val sound = compose.onAllNodes(isToggleable()).assertCountEquals(3)[1] // fingerprint unlock, sound, vibration
        sound.assertIsOff().performClick()
        waitFor("the saved setting") { AppSettings.getSettingData()?.statusSoundScanning == 1 }
        shot("06-setting")
        sound.assertIsOn()
        activity.onBackPressed()
        waitFor(ScreenSections.Account.route)
        click(app.getString(R.string.Settings))
        waitFor(ScreenSections.Setting.route)
        compose.onAllNodes(isToggleable())[1].assertIsOn()
        activity.onBackPressed()
        waitFor(ScreenSections.Account.route)

        click(app.getString(R.string.restrictions))
        waitFor(ScreenSections.Restrictions.route)
        waitForText("25%")
        shot("07-restrictions")
        compose.onAllNodesWithText(app.getString(R.string.schedule_no_access_all_hours)).assertCountEquals(1)
        compose.onAllNodesWithText(app.getString(R.string.user_limit_daily)).assertCountEquals(1)
        compose.onAllNodesWithText("12.5 ", substring = true).assertCountEquals(1)
        compose.onAllNodesWithText(app.getString(R.string.no_limits)).assertCountEquals(1) // no network limit
        activity.onBackPressed()
        waitFor(ScreenSections.Account.route)

        click(app.getString(R.string.log_out))
        waitFor(ScreenSections.PumpsList.route)
        assertEquals(false, AppSettings.isCheckLogeed)
    }

    /** Dana logs in from the pumps list with phone and PIN (no SMS code) and lands on the Dashboard. */
    private fun logInDana() {
        clickTopLeft()
        waitFor(ScreenSections.Login.route)
        typePhone("4155550100")
        enter("1234")
    }

    /**
     * With the phone's biometrics available (as Robolectric's phone has them), a driver's first login offers
     * fingerprint unlock; OK turns it on, and once logged out the Login screen offers the fingerprint.
     */
    @Test
    fun firstLoginOffersFingerprintUnlock() {
        logInDana()
        click(app.getString(R.string.OK))
        waitFor(ScreenSections.Dashboard.route)
        clickTopLeft()
        click(app.getString(R.string.log_out))
        waitFor(ScreenSections.PumpsList.route)
        clickTopLeft()
        waitForText(app.getString(R.string.use_fingerprint_unlock))
    }

    /** The PIN Dana typed at login goes with her token login at a pump. */
    @Test
    fun theLoginPinGoesWithTheTankLogin() {
        logInDana()
        declineFingerprint()
        waitFor(ScreenSections.Dashboard.route)
        click(app.getString(R.string.get_fuel))
        click("Pump 2")
        waitFor(ScreenSections.SelectTarget.route)
        val tankLogin = generateSequence { server.server.takeRequest(0, TimeUnit.SECONDS) }.first { it.path!!.endsWith("user/tank/login") }
        assertEquals("1234", JsonParser.parseString(tankLogin.body.readUtf8()).asJsonObject.get("pin").asString)
    }

    /** With the server down, the phone step of the login says so. */
    @Test
    fun aServerThatDoesNotAnswerIsShown() {
        server.up = false
        clickTopLeft()
        waitFor(ScreenSections.Login.route)
        enter("4155550100")
        waitForText(app.getString(R.string.server_down))
    }
}
