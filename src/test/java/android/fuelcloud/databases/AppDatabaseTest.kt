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

    @Test
    fun fuellingRowsAreStoredAndReadBack() = runBlocking(Dispatchers.IO) {
        val db = koinApplication {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(appModule)
        }.koin.get<AppDatabase>()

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
        db.close()
    }
}
