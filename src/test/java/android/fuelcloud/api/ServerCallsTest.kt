package android.fuelcloud.api

import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.fetchUserSetting
import android.fuelcloud.interfaces.IResponseFetchAppSetting
import android.fuelcloud.utils.UtilsSharePreference
import android.location.Location
import host.AndroidHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.RestServerStub

/** The calls the fuelling flow starts with, from the app's API helper to the REST stand-in over HTTPS. */
@RunWith(RobolectricTestRunner::class)
class ServerCallsTest {
    private lateinit var server: RestServerStub
    private val app get() = FuelCloudApp.instance
    private fun api() = APIHelperImp(NetworkModule.provideApiHelper(app))
    private val northYard = Location("test").apply { latitude = 37.8075; longitude = -122.4170 }

    @Before
    fun start() {
        AndroidHost.start(app)
        server = RestServerStub().start()
    }

    @After
    fun stop() = server.stop()

    /** What the app does first (BaseViewModel.getFCToken): fetch the FC token and keep it for every call. */
    private fun storeFcToken() = runBlocking {
        UtilsSharePreference.updateFCToken(app, api().getFCToken().data?.token ?: "")
    }

    @Test
    fun fcTokenIsIssuedAndSentWithLaterCalls() = runBlocking {
        assertEquals(StatusApi.ERROR, api().getAppSetting().status) // no token yet: refused
        val token = api().getFCToken()
        assertEquals(StatusApi.SUCCESS, token.status)
        assertTrue(token.data!!.token!!.isNotEmpty())
        UtilsSharePreference.updateFCToken(app, token.data!!.token!!)
        assertEquals(StatusApi.SUCCESS, api().getAppSetting().status)
    }

    @Test
    fun appSettingsOfTheLoggedInDriver() = runBlocking {
        storeFcToken()
        // The driver logs in (PIN, no SMS step for this driver) and the app keeps the session as LoginViewModel does.
        val login = api().doUserSmsAuthenticate("BAY", "4155550100", "1234")
        AppSettings.instance.updateAuthenticateResponse(login.data)
        AppSettings.instance.updateLogged(true)
        var settings: AppSettingResponse? = null
        fetchUserSetting(object : IResponseFetchAppSetting {
            override fun responseSuccess(response: AppSettingResponse?) {
                settings = response
            }

            override fun responseError(errorCode: Int?, message: String?) = fail("$errorCode $message")
        })
        assertEquals(1, settings!!.statusSoundScanning)
        assertEquals(500.0, settings!!.limit!!.limitUser!!.amount!!.max!!, 0.0)
        assertEquals(300, AppSettings.settingData!!.appAuthenticationTimeLimit) // kept for the screens
    }

    @Test
    fun tankListHoldsTheTanksAroundTheDriver() = runBlocking {
        storeFcToken()
        val tanks = api().getTankList("", northYard, null).data!!.listTank!!
        assertEquals(listOf("T1", "T2", "T3", "T5"), tanks.map { it.id })
        assertEquals("North Yard", tanks[0].locationName)
        assertEquals("R1", tanks[0].listRelay!![0].relayId)
    }

    @Test
    fun tankLoginWithThePinOfADriverWithAccess() = runBlocking {
        storeFcToken()
        val tank = api().getTankList("", northYard, null).data!!.listTank!!.first { it.id == "T1" }
        val relay = tank.listRelay!![0].also { it.tankEntity = tank }
        val login = api().doTankLogin("", northYard, relay, sPin = "1234")
        assertEquals(StatusApi.SUCCESS, login.status)
        assertEquals("201", login.data!!.userEntity!!.id)
        assertEquals("T1", login.data!!.tankEntity!!.id)
        assertNull(login.data!!.isActivate)
    }

    @Test
    fun wrongPinIsRefusedWithTheAttemptsLeft() = runBlocking {
        storeFcToken()
        val tank = api().getTankList("", northYard, null).data!!.listTank!!.first { it.id == "T1" }
        val relay = tank.listRelay!![0].also { it.tankEntity = tank }
        val login = api().doTankLogin("", northYard, relay, sPin = "9999")
        assertEquals(StatusApi.ERROR, login.status)
        assertEquals(3006, login.error!!.code)
        assertEquals(2, login.error!!.dataError!!.remaining)
        assertFalse(login.data != null)
    }
}
