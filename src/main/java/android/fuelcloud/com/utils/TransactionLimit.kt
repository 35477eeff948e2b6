package android.fuelcloud.com.utils

import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity

/**
 * True once the relay's tank holds as many stored transactions as it may keep offline (3 when the
 * tank does not say), the same count TankLoginRepository.checkTranLimitHit refuses a login at.
 */
fun checkTransactionLimitHit(relay: RelayEntity?, database: AppDatabase): Boolean {
    val tankID = relay?.tankEntity?.id ?: relay?.tankID ?: ""
    val pending = database.transactionDao().getTankTransaction(tankID).size
    return pending >= (relay?.tankEntity?.offlineTransactionLimit ?: 3)
}
