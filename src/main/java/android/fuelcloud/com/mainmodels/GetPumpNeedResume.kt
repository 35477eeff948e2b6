package android.fuelcloud.com.mainmodels

import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.PumpActivateEntity

/**
 * The stored activations marked to be resumed (updatePumpActivate sets the mark). Reads the
 * database, so it runs off the main thread.
 */
fun getPumpNeedResume(database: AppDatabase): List<PumpActivateEntity>? =
    database.pumpActivateDao().getAllPump().filter { it.needResume }
