/*
 * Starts a PumpService under Robolectric with an in-memory Room database and runs it against
 * CloudBoxStandIn, which the app finds through its UDP discovery, and against LcrMeterStandIn.
 * Most tests first fetch the relay and its tank from a short-lived RestServerStub. They then
 * connect, send commands and wait for the service's callback answers through
 * LinkedBlockingQueue.next, which keeps the main looper running while it waits. Order matters:
 * connect before start, start before volume or stop, and stopMdns and stopConnectToDevice before
 * the device object is closed. The DevicePorts lock is held from setUp to tearDown.
 */
package android.fuelcloud.com.data

import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.mainmodels.MainViewModel
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseCommandErrorCode
import android.fuelcloud.interfaces.IResponseGetStatusInstallingOS
import android.fuelcloud.interfaces.ResponseUpdateOS
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.KEY_IV_CB
import android.fuelcloud.utils.MDNSListener
import android.fuelcloud.utils.MDNSRepository
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.UtilsSharePreference
import android.location.Location
import android.net.ConnectivityManager
import androidx.room.Room
import host.AndroidHost
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowLooper
import standins.CloudBoxStandIn
import standins.DevicePorts
import standins.LcrMeterStandIn
import stubs.server.RestServerStub

/**
 * PumpService drives each device stand-in through the app's own code: connect, start with a
 * preset, growing volume, stop, final transaction.
 */
@RunWith(RobolectricTestRunner::class)
class PumpServiceDevicesTest {
    /**
     * Read on each use, so it is always the current app instance.
     */
    private val context get() = FuelCloudApp.instance
    /**
     * The handle that DevicePorts.lock returns, kept for the whole test and closed in tearDown.
     */
    private lateinit var ports: AutoCloseable
    private lateinit var db: AppDatabase
    private lateinit var service: PumpService

    @Before
    fun setUp() {
        AndroidHost.start(context)
        ports = DevicePorts.lock()
        // Room rejects queries on the main thread unless they are allowed, and Robolectric tests
        // run on the main thread.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        // setupService creates the service and runs its onCreate.
        service = Robolectric.setupService(PumpService::class.java)
    }

    @After
    fun tearDown() {
        // Closes the database first, then releases the ports.
        db.close()
        ports.close()
    }

    /** The relay with its tank as the app gets them from the server stand-in's tank list. */
    private fun relay(relayId: String): RelayEntity = runBlocking {
        // A server started only for this lookup and stopped in finally, even when the lookup
        // throws.
        val server = RestServerStub().start()
        try {
            val api = APIHelperImp(NetworkModule.provideApiHelper(context))
            // The token is stored in preferences first, so the tank list call that follows is made
            // with it.
            UtilsSharePreference.updateFCToken(context, api.getFCToken().data?.token ?: "")
            val northYard = Location("test").apply { latitude = 37.8075; longitude = -122.4170 }
            // Picks the first tank whose relay list holds relayId; first throws if no tank does,
            // which fails the test before any device work.
            val tank = api.getTankList("", northYard, null).data!!.listTank!!.first { t -> t.listRelay!!.any { it.relayId == relayId } }
            // tankEntity is set on the relay so later steps can reach the tank's offset and
            // register through it.
            tank.listRelay!!.first { it.relayId == relayId }.also { it.tankEntity = tank }
        } finally {
            server.stop()
        }
    }

    /**
     * Waits for one item for up to the given seconds, 20 by default (a 20000 ms deadline), polling
     * every 50 ms.
     */
    private fun <T> LinkedBlockingQueue<T>.next(seconds: Long = 20): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Runs what was posted to the main looper; answers the service posts there would not
            // arrive while this thread only blocks.
            ShadowLooper.idleMainLooper()
            poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        // No item before the deadline fails the test with this message.
        throw AssertionError("no answer in $seconds s")
    }

    private fun connect(relay: RelayEntity) {
        // Receives either the settings object on success or a ResponseError on failure; whichever
        // comes first is the answer.
        val result = LinkedBlockingQueue<Any>()
        service.connectToDevice(relay, TypeConnect.DRIVER, db, object : CallBackConnectDevice {
            override fun beginConnectWifi() {}
            override fun onConnectSocketSuccess() {}
            override fun onConnectSuccess(deviceInfo: JSONObject?, settings: JSONObject?, pumps: List<*>?) {
                // Null settings become an empty object, so a success always arrives as a
                // JSONObject.
                result.put(settings ?: JSONObject())
            }

            override fun onFailed(error: ResponseError?, code: Int?, message: String?, title: String?) {
                // A null error is put as NONE because LinkedBlockingQueue rejects null elements.
                result.put(error ?: ResponseError.NONE)
            }
        })
        // The device's Wi-Fi network is up.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Goes through a copy of the registered network callbacks and hands each a network with id
        // 1.
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        val answer = result.next(30)
        // Any answer other than the settings object, an error included, fails the test with that
        // answer in the message.
        assertTrue("connect: $answer", answer is JSONObject)
    }

    private fun start(relay: RelayEntity, transId: String, preset: Double, expected: ResponseError = ResponseError.SUCCESS) {
        val result = LinkedBlockingQueue<ResponseError>()
        // The start payload: the transaction id, the preset as volume_limit and the relay's
        // tankOffset.
        val json = JSONObject().put("trans_id", transId).put("volume_limit", preset).put("tank_offset", relay.tankOffset)
        service.startPumpDevice(relay, json, null, null, null, db, object : IResponseCommandErrorCode {
            override fun response(error: ResponseError, code: Int?, message: String?, data: TransactionEntity?) {
                result.put(error)
            }
        })
        // Only the first answer counts, and it must equal expected, which is SUCCESS unless a test
        // passes another value.
        assertEquals(expected, result.next())
    }

    private fun volume(relay: RelayEntity): TransactionEntity {
        val result = LinkedBlockingQueue<TransactionEntity>()
        service.getVolumeDevice(relay.relayId, relay.tankOffset, object : IResponseCommand<TransactionEntity> {
            override fun response(error: ResponseError, data: TransactionEntity?, priceFuel: Int?) {
                // Failed or empty reads are dropped, so a device that never answers well ends in
                // next's timeout.
                if (error == ResponseError.SUCCESS && data != null) result.put(data)
            }
        })
        return result.next()
    }

    private fun stop(relay: RelayEntity): TransactionEntity {
        val stopped = LinkedBlockingQueue<TransactionEntity>()
        service.endPumpDevice(relay.relayId, object : IResponseCommand<TransactionEntity> {
            override fun response(error: ResponseError, data: TransactionEntity?, priceFuel: Int?) {
                // Any answer that carries a transaction is taken, whatever its error value.
                if (data != null) stopped.put(data)
            }
        })
        return stopped.next()
    }

    private fun growingVolume(relay: RelayEntity): Double {
        val first = volume(relay).volume ?: 0.0
        // The 800 ms between the two reads gives the pump time to add volume.
        Thread.sleep(800)
        val second = volume(relay).volume ?: 0.0
        // A null volume counts as 0; reads of 0.4 then 0.9 pass, while 0.0 then 0.0 fail because
        // the second read must be larger.
        assertTrue("volume grows: $first -> $second", second > first && first >= 0.0)
        return second
    }

    /** The app finds the box by its own discovery (UDP announcements), not a fixed address. */
    private fun discover(relay: RelayEntity): MDNSListener {
        // Created before the wait so that it can pick up the box's announcements; the caller must
        // stop it with stopMdns.
        val listener = MDNSListener(context)
        val end = System.currentTimeMillis() + 10_000
        // Checks every 100 ms, for up to 10 s, until an announcement for this relay's serial is
        // stored.
        while (MDNSRepository.udpCloudBox[relay.serial] == null && System.currentTimeMillis() < end) Thread.sleep(100)
        assertEquals("127.0.0.1", MDNSRepository.udpCloudBox[relay.serial]?.optString("wip"))
        return listener
    }

    @Test
    fun cloudBoxPumpStartsGrowsStopsAndKeepsTheTransaction() {
        // R2 is the relay these tests drive as a cloud box; use closes the box when the block
        // ends.
        val relay = relay("R2")
        CloudBoxStandIn(relay.serial!!, KEY_IV_CB).use { box ->
            val listener = discover(relay)
            try {
                connect(relay)
                start(relay, "cb-trans-1", 50.0)
                // The box refuses a second start while its pump runs.
                start(relay, "cb-trans-2", 50.0, ResponseError.TANK_ALREADY_IN_USE)
                // Lets the pump run before the volume reads.
                Thread.sleep(600)
                val pumped = growingVolume(relay)

                val end2 = stop(relay)
                assertEquals("pump_off", end2.pumpStatus)
                // The final volume must be at least the last growing read.
                assertTrue(end2.volume!! >= pumped)

                val record = LinkedBlockingQueue<TransactionEntity>()
                service.getTransactionById(relay.relayId, "cb-trans-1", object : IResponseCommand<TransactionEntity> {
                    override fun response(error: ResponseError, data: TransactionEntity?, priceFuel: Int?) {
                        if (data != null) record.put(data)
                    }
                })
                val final = record.next()
                assertEquals("cb-trans-1", final.id)
                // The stored record must match the stop answer within 0.001.
                assertEquals(end2.volume!!, final.volume!!, 0.001)
                assertNotNull(final.closeReason)
                // box.commands records what the box received, and a start_pump command must be
                // among them.
                assertTrue(box.commands.any { it.startsWith("start_pump") })
            } finally {
                listener.stopMdns()
            }
            // Runs after discovery is stopped and before use closes the box.
            service.stopConnectToDevice(relay.relayId)
        }
    }

    /** End on a pump the service holds no session for answers at once that there is no connection. */
    @Test
    fun endingAPumpWithNoSessionAnswersConnectionClosed() {
        val answer = LinkedBlockingQueue<ResponseError>()
        service.endPumpDevice("R2", object : IResponseCommand<TransactionEntity> {
            override fun response(error: ResponseError, data: TransactionEntity?, priceFuel: Int?) {
                answer.put(error)
            }
        })
        // poll waits 5 s without running the main looper, so the answer must come without it; a
        // null after 5 s fails the assertion.
        assertEquals(ResponseError.CONNECTION_CLOSE, answer.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun cloudBoxTakesTheOsFileAndReportsUpgradeProgress() {
        val relay = relay("R2")
        CloudBoxStandIn(relay.serial!!, KEY_IV_CB).use { box ->
            val listener = discover(relay)
            try {
                connect(relay)
                // 40,000 bytes in a repeating pattern from toByte, so any change in the upload
                // shows in the comparison below.
                val file = File.createTempFile("cb20-os-", ".swu").apply { writeBytes(ByteArray(40_000) { it.toByte() }) }
                val upload = LinkedBlockingQueue<String>()
                service.sendUpdateOS(relay.relayId, file, false, object : ResponseUpdateOS {
                    override fun onSuccess() = upload.put("ok")
                    // An error is put as code plus message, so a failure shows up in the
                    // assertEquals message.
                    override fun onError(errorCode: Int, msg: String) = upload.put("$errorCode $msg")
                    override fun transferred(percent: Int) {}
                })
                assertEquals("ok", upload.next())
                // The box keeps the upload under fc-cb-os/ plus the file name, and its bytes must
                // equal the file's bytes.
                assertTrue(box.uploads["fc-cb-os/${file.name}"]!!.readBytes().contentEquals(file.readBytes()))

                val started = LinkedBlockingQueue<ResponseError>()
                // Starts the upgrade by file name only, the same name the upload used.
                service.startUpgrade(relay, file.name, object : IResponse {
                    override fun response(error: ResponseError, message: String?) = started.put(error)
                })
                assertEquals(ResponseError.SUCCESS, started.next(30))

                var status = ""
                // Starts at -1 so the first reading, even 0, passes the check that progress never
                // falls.
                var progress = -1
                val end = System.currentTimeMillis() + 20_000
                // Polls until the box reports finish or 20 s pass; each round uses a fresh queue
                // so that earlier answers cannot mix in.
                while (status != "finish" && System.currentTimeMillis() < end) {
                    val answer = LinkedBlockingQueue<Pair<Int, String>>()
                    service.getProgressInstallOS(relay, false, object : IResponseGetStatusInstallingOS {
                        override fun updatingOS(responseError: ResponseError, progress: Int, total: Int, step: Int, errorCode: Int, message: String) {
                            if (responseError == ResponseError.SUCCESS) answer.put(progress to message)
                        }
                    })
                    val (p, m) = answer.next()
                    // Progress may stay the same between polls but must never go back.
                    assertTrue("progress goes on: $progress -> $p", p >= progress)
                    progress = p
                    status = m
                }
                assertEquals("finish", status)
                // Finishing must leave progress at 100.
                assertEquals(100, progress)
            } finally {
                listener.stopMdns()
            }
            service.stopConnectToDevice(relay.relayId)
        }
    }

    /**
     * After a tank login the app pulls the transactions the box stored on a connection of its own and
     * submits them (MainViewModel.getAllTransaction): the server then holds them and the box removes them.
     */
    @Test
    fun transactionsTheBoxStoredReachTheServer() {
        val relay = relay("R2")
        CloudBoxStandIn(relay.serial!!, KEY_IV_CB).use { box ->
            val listener = discover(relay)
            // A second server that keeps running through the sync, so the submitted transactions
            // land in it.
            val server = RestServerStub().start()
            try {
                runBlocking {
                    val api = APIHelperImp(NetworkModule.provideApiHelper(context))
                    UtilsSharePreference.updateFCToken(context, api.getFCToken().data?.token ?: "")
                }
                connect(relay)
                start(relay, "cb-stored-1", 50.0)
                // One second of pumping gives the stored transaction some volume.
                Thread.sleep(1000)
                // The pump is stopped; the box keeps the transaction.
                val pumped = stop(relay).volume!!
                // One 30 s deadline shared by the network wait and the sync wait.
                val end = System.currentTimeMillis() + 30_000

                // The app's model and network monitor as MainActivity starts them: the phone is online.
                val model = MainViewModel()
                // Registers the network monitor; the loop then runs the main looper until the
                // phone reports online or the deadline passes.
                NetworkHelper.getInstance(context).registerNetwork()
                while (!NetworkHelper.netAvailable && System.currentTimeMillis() < end) {
                    ShadowLooper.idleMainLooper()
                    Thread.sleep(100)
                }
                // Marks R2 as the logged-in relay, the state a tank login leaves behind.
                UserRepository.mCurrentRelayLogin = relay
                model.getAllTransaction()
                // Waits until the server holds cb-stored-1 and the box has received a
                // remove_transaction command.
                while (System.currentTimeMillis() < end &&
                    (server.transactions.none { it.get("id")?.asString == "cb-stored-1" } ||
                        box.commands.none { it.startsWith("remove_transaction") })
                ) {
                    ShadowLooper.idleMainLooper()
                    Thread.sleep(100)
                }
                // single also fails if the transaction was submitted twice; its volume must equal
                // the stopped volume.
                assertEquals(pumped, server.transactions.single { it.get("id").asString == "cb-stored-1" }.get("volume").asDouble, 0.001)
                assertTrue(box.commands.any { it.startsWith("remove_transaction") })
            } finally {
                listener.stopMdns()
                server.stop()
            }
            service.stopConnectToDevice(relay.relayId)
        }
    }

    @Test
    fun lcrPumpStartsGrowsStopsAndKeepsTheTransaction() {
        val relay = relay("R3")
        // The LCR relay's register must use DevicePorts.LCR_TCP as its port.
        assertEquals(DevicePorts.LCR_TCP, relay.tankEntity?.register?.port)
        // The meter is created with the register's node, or with 10 when the tank or register is
        // missing.
        LcrMeterStandIn(relay.tankEntity?.register?.node ?: 10).use {
            connect(relay)
            start(relay, "lcr-trans-1", 50.0)
            val pumped = growingVolume(relay)

            // The end of delivery goes out with the next poll; polls then read the final volume.
            service.endPumpDevice(relay.relayId, object : IResponseCommand<TransactionEntity> {
                override fun response(error: ResponseError, data: TransactionEntity?, priceFuel: Int?) {}
            })
            // Keeps reading until the status is pump_off or 20 s pass.
            var last = volume(relay)
            val end = System.currentTimeMillis() + 20_000
            while (last.pumpStatus != "pump_off" && System.currentTimeMillis() < end) last = volume(relay)
            assertEquals("pump_off", last.pumpStatus)
            assertEquals("lcr-trans-1", last.id)
            // The test expects a close reason of 0 after this end.
            assertEquals(0, last.closeReason)
            assertTrue(last.volume!! >= pumped)
            // The end totalizer must equal start plus volume within 0.11; for example, a start of
            // 1000 and a volume of 2.35 allow 1002.24 to 1002.46.
            assertEquals(last.startTotalizer!!.toDouble() + last.volume!!, last.endTotalizer!!.toDouble(), 0.11)
            service.stopConnectToDevice(relay.relayId)
        }
    }

    /** A register that will not run (it answers the run command "set not allowed") fails the start. */
    @Test
    fun lcrPumpThatRefusesToRunFailsTheStart() {
        val relay = relay("R3")
        LcrMeterStandIn(relay.tankEntity?.register?.node ?: 10).use {
            connect(relay)
            // Refusal is turned on only after connecting, so the connection succeeds and only the
            // run command is refused.
            it.refuseRun = true
            // The refused run reaches startPumpDevice's caller as TIMEOUT.
            start(relay, "lcr-trans-2", 50.0, ResponseError.TIMEOUT)
            service.stopConnectToDevice(relay.relayId)
        }
    }
}
