/*
 * Acts on a selected transaction: null is ignored, one serial case is deleted locally, and all
 * others go to the pump service's removeTransaction with a SubmitTransactionResponse for the
 * reply.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.utils.removeTransactionByID
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.interfaces.ResponseSelect

class SubmitTransactionCallback(val model: MainViewModel) : ResponseSelect<TransactionEntity?> {
    override fun onSuccess(entity: TransactionEntity?) {
        if (entity == null) return
        when (entity.serial) {
            // An all-zero serial is removed from the local database only
            "0000000000000000" -> {
                removeTransactionByID(model.appDatabase, entity.id)
            }

            else -> {
                val pumpService = FuelCloudApp.getInstance().getPumpService()
                // With no pump service, the safe call skips removal entirely and leaves the entity
                // untouched.
                pumpService?.removeTransaction(entity.relayID, entity.id, SubmitTransactionResponse(model, entity))
            }
        }
    }
}
