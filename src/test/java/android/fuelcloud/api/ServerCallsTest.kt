/*
 * Robolectric tests send the app's first server calls through APIHelperImp and TankLoginRepository
 * to a RestServerStub, which is started before each test and stopped after it. Most tests first
 * run storeFcToken, because the first test shows that calls without a stored FC token are refused.
 * The login and settings tests put session state into AppSettings and then read what the app
 * keeps. Tank logins run on the IO dispatcher and record their callbacks in a LoginRecorder. The
 * push-token test reads back every request the server recorded.
 */
package android.fuelcloud.api

import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.di.providerDatabase
import android.fuelcloud.com.di.providerFusedLocationClient
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.com.utils.MyFirebaseMessagingService
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.interfaces.IResponseTankLogin
import android.fuelcloud.com.utils.fetchUserSetting
import android.fuelcloud.interfaces.IResponseFetchAppSetting
import android.fuelcloud.utils.UtilsSharePreference
import android.location.Location
import host.AndroidHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit
import stubs.server.RestServerStub

/** The calls the fuelling flow starts with, from the app's API helper to the REST stand-in over HTTPS. */
@RunWith(RobolectricTestRunner::class)
class ServerCallsTest {
    /**
     * Assigned in start before each test; stop depends on that having happened.
     */
    private lateinit var server: RestServerStub
    /**
     * A getter, so FuelCloudApp.instance is read on each use rather than captured when the test
     * object is built.
     */
    private val app get() = FuelCloudApp.instance
    /**
     * Builds a new helper on every call, so each request goes through a freshly provided API
     * helper for the current app.
     */
    private fun api() = APIHelperImp(NetworkModule.provideApiHelper(app))
    /**
     * The point that the tank list and the tank login are asked about; the tank ids the tests
     * expect are those returned around it.
     */
    private val northYard = Location("test").apply { latitude = 37.8075; longitude = -122.4170 }

    @Before
    fun start() {
        AndroidHost.start(app)
        // start returns the server itself, so it is kept in one step.
        server = RestServerStub().start()
    }

    @After
    fun stop() = server.stop()

    /** What the app does first (BaseViewModel.getFCToken): fetch the FC token and keep it for every call. */
    private fun storeFcToken() = runBlocking {
        // A missing token is stored as an empty string instead of failing here, so a test notices
        // it only through its own later assertions.
        UtilsSharePreference.updateFCToken(app, api().getFCToken().data?.token ?: "")
    }

    @Test
    fun fcTokenIsIssuedAndSentWithLaterCalls() = runBlocking {
        assertEquals(StatusApi.ERROR, api().getAppSetting().status) // no token yet: refused
        val token = api().getFCToken()
        assertEquals(StatusApi.SUCCESS, token.status)
        assertTrue(token.data!!.token!!.isNotEmpty())
        // Storing the token in preferences is what turns the earlier refusal into the SUCCESS
        // expected on the next line.
        UtilsSharePreference.updateFCToken(app, token.data!!.token!!)
        assertEquals(StatusApi.SUCCESS, api().getAppSetting().status)
    }

    @Test
    fun appSettingsOfTheLoggedInDriver() = runBlocking {
        storeFcToken()
        // The driver logs in (PIN, no SMS step for this driver) and the app keeps the session as LoginViewModel does.
        val login = api().doUserSmsAuthenticate("BAY", "4155550100", "1234")
        // fetchUserSetting takes no user, so the session and the logged-in flag set here are what
        // it works from.
        AppSettings.instance.updateAuthenticateResponse(login.data)
        AppSettings.instance.updateLogged(true)
        var settings: AppSettingResponse? = null
        // settings is set only inside responseSuccess, so settings!! below throws unless the
        // callback has run before fetchUserSetting returns.
        fetchUserSetting(object : IResponseFetchAppSetting {
            override fun responseSuccess(response: AppSettingResponse?) {
                settings = response
            }

            // Any error reply fails the test at once, showing its code and message.
            override fun responseError(errorCode: Int?, message: String?) = fail("$errorCode $message")
        })
        assertEquals(1, settings!!.statusSoundScanning)
        // A delta of 0.0 demands exactly 500.0.
        assertEquals(500.0, settings!!.limit!!.limitUser!!.amount!!.max!!, 0.0)
        // Checks that the fetch also stored the settings in AppSettings.settingData, not only
        // handed them to the callback.
        assertEquals(300, AppSettings.settingData!!.appAuthenticationTimeLimit) // kept for the screens
    }

    @Test
    fun tankListHoldsTheTanksAroundTheDriver() = runBlocking {
        storeFcToken()
        val tanks = api().getTankList("", northYard, null).data!!.listTank!!
        // The order matters: the list must hold exactly these ids in this sequence.
        assertEquals(listOf("T1", "T2", "T3", "T5"), tanks.map { it.id })
        assertEquals("North Yard", tanks[0].locationName)
        assertEquals("R1", tanks[0].listRelay!![0].relayId)
    }

    /** What the pumps list hands to the tank login: a relay of a listed tank, with its tank. */
    private fun relayOf(tankId: String) = runBlocking {
        // Fetches the list again on every call; first throws if tankId is not listed.
        val tank = api().getTankList("", northYard, null).data!!.listTank!!.first { it.id == tankId }
        // Links the relay back to its tank so that the login gets both.
        tank.listRelay!![0].also { it.tankEntity = tank }
    }

    /** Records what the tank login reports to its screen. */
    private class LoginRecorder : IResponseTankLogin {
        /**
         * Stays null unless beginLogin was called; errorCode likewise stays null unless
         * responseError was called, and the other callbacks record nothing.
         */
        var user: UserEntity? = null
        var errorCode: Int? = null
        override fun beginLogin(user: UserEntity?) { this.user = user }
        override fun loginSuccess(user: UserEntity?, json: JSONObject?) {}
        override fun responseError(
            errorCode: Int?, httpCode: Int?, message: String?, offlineTransactionLimit: Int?,
            offlineTransactionCount: Int?, listSchedule: List<*>?
        ) { this.errorCode = errorCode }
        override fun startConnectDevice() {}
        override fun startConnectWifi() {}
        override fun forceUpdateOS(user: UserEntity?) {}
        override fun forceUpdateFW(user: UserEntity?) {}
        override fun updateSuccess() {}
        override fun retryCallAPI() {}
        override fun progressUpdate(progress: Int?, percent: Float?) {}
    }

    /** As loginTankWithTokenLocation runs it: on the IO dispatcher. */
    private fun tankLogin(tankId: String, pin: String): LoginRecorder = runBlocking(Dispatchers.IO) {
        val repository = TankLoginRepository(providerDatabase(app), providerFusedLocationClient(app), app)
        // A SupervisorJob keeps one failing child from cancelling the rest; the scope is cancelled
        // once callApiLogin returns, before the recorder is read.
        val scope = CoroutineScope(SupervisorJob())
        val recorder = LoginRecorder()
        repository.callApiLogin(scope, relayOf(tankId), sPin = pin, location = northYard, callback = recorder)
        scope.cancel()
        recorder
    }

    @Test
    fun tankLoginWithThePinOfADriverWithAccess() {
        storeFcToken()
        val login = tankLogin("T1", "1234")
        assertEquals("201", login.user!!.id)
        assertNull(login.errorCode)
    }

    @Test
    fun wrongPinIsRefused() {
        storeFcToken()
        val login = tankLogin("T1", "9999")
        // A wrong PIN must be reported as code 3006 and must never reach beginLogin.
        assertEquals(3006, login.errorCode)
        assertNull(login.user)
    }

    /** A new push token from Firebase Messaging is kept and reaches the server with the next call. */
    @Test
    fun newPushTokenReachesTheServer() = runBlocking {
        storeFcToken()
        // Builds and creates the service, then hands it the new token directly.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("push-token-7")
        assertEquals("push-token-7", AppSettings.instance.pushToken)
        api().getTankList("", northYard, null)
        // generateSequence ends at the first null, so this reads recorded requests until
        // takeRequest, waiting zero seconds, yields none.
        val bodies = generateSequence { server.server.takeRequest(0, TimeUnit.SECONDS) }.map { it.body.readUtf8() }
        // The "{" check keeps non-JSON bodies away from JSONObject; any recorded request may carry
        // the token.
        assertTrue(bodies.any { it.startsWith("{") && JSONObject(it).optString("push_token") == "push-token-7" })
    }
}
