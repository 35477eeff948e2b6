/*
 * Deletes a transaction from the local database, then asks the pump service, if present, to drop
 * it for its relay.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.databases.TransactionEntity

suspend fun MainViewModel.submitBulkDeliveryAction(transactionEntity: TransactionEntity) {
    appDatabase.transactionDao().delete(transactionEntity)
    FuelCloudApp.instance.pumpService?.removeTransaction(transactionEntity.relayID, transactionEntity.id)
}
