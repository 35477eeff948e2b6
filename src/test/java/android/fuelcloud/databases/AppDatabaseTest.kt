package android.fuelcloud.databases

import android.app.Application
import android.fuelcloud.com.di.appModule
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

/** The database as the app's Koin definition builds it, with the rows the fuelling flow keeps. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /** The module's single outlives a Koin instance unless that instance is closed. */
    private fun withDatabase(block: suspend (AppDatabase) -> Unit) = runBlocking(Dispatchers.IO) {
        val koin = koinApplication {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(appModule)
        }
        try {
            block(koin.koin.get())
        } finally {
            koin.close()
        }
    }

    @Test
    fun fuellingRowsAreStoredAndReadBack() = withDatabase { db ->
        // Pump activation: the row a pump is resumed from, with the transaction filed under it.
        // The demo pump (all-zero serial, not LCR) is left out of the pumps to resume.
        val transaction = TransactionEntity().apply {
            id = "T1"; volume = 12.5; closeReason = 0; tankId = "TK1"; serial = "CB00000000012345"; created = 100L
        }
        val pump = PumpActivateEntity("R1", serial = "CB00000000012345", tankID = "TK1", transactionId = "T1")
        db.transactionDao().insert(pump.addTransaction(transaction))
        db.pumpActivateDao().insert(pump)
        db.pumpActivateDao().insert(PumpActivateEntity("R0"))
        assertEquals(listOf("R1"), db.pumpActivateDao().getAll().map { it.relayID })
        val stored = db.pumpActivateDao().getById("R1")!!
        assertEquals("T1", stored.transactionId)
        assertEquals(12.5, stored.listTransaction.single().volume!!, 0.0)

        // Transactions: a finished one is listed by id for its CloudBox, and every stored one of
        // the tank counts against the offline transaction limit.
        db.transactionDao().insert(TransactionEntity().apply { id = "T2"; tankId = "TK1"; created = 200L })
        assertEquals(listOf("T1"), db.transactionDao().getFinishBySerial("CB00000000012345"))
        assertEquals(listOf("T2", "T1"), db.transactionDao().getTankTransaction("TK1").map { it.id })
        assertEquals("R1", db.transactionDao().getByTranID("T1")!!.relayID)

        // Relay list: the offline pump list with each relay's tank, and the locked relays.
        val tank = TankEntity().apply {
            id = "TK1"; name = "Diesel North"; device = DeviceEntity().apply { id = "D1"; timeout = 60 }
        }
        db.relayDao().insertRelay(RelayEntity().apply { relayId = "R1"; name = "Pump 1"; tankEntity = tank })
        db.relayDao().insertRelay(RelayEntity().apply { relayId = "R2"; name = "Pump 2"; timerLock = 5000L })
        val relays = db.relayDao().getAllRelay()
        assertEquals(listOf("Pump 1", "Pump 2"), relays.map { it.name })
        assertEquals(60L, relays[0].tankEntity!!.device!!.timeout)
        assertEquals(listOf("R2"), db.relayDao().getRelaysLock().map { it.relayId })
    }

    @Test
    fun restrictionsAreClearedByTankUserOrPin() = withDatabase { db ->
        val dao = db.relayLoginDao()
        fun restrict(pin: String, user: String, tank: String) =
            dao.insertRelay(RelayLoginEntity().apply { pinen = pin; userID = user; tankID = tank })
        restrict("p1", "U1", "TK1"); restrict("p2", "U1", "TK2"); restrict("p3", "U1", "TK3")
        restrict("p4", "U2", "TK1"); restrict("p5", "U2", "TK2")

        dao.deleteRelayRestricted("TK1", "U1")               // one tank of one user
        dao.deleteRelayRestricted("U1", arrayListOf("TK2"))  // the user keeps only the listed tanks
        dao.deleteRelayRestrictedByPinE("p5")                // the pin entered on that relay
        assertEquals(listOf("p2", "p4"), dao.getAllRelayLogin().map { it.pinen }.sorted())
        dao.deleteRelayRestrictedByUserID("U1")
        assertEquals(listOf("p4"), dao.getAllRelayLogin().map { it.pinen })
    }
}
