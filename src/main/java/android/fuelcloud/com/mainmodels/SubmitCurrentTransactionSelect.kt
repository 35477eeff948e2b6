/*
 * Takes the transaction picked after a submit and removes it. A serial equal to the literal
 * constant means immediate local deletion by ID. Any other serial is first removed from the pump
 * service, whose response then deletes the record.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.utils.removeTransactionByID
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.interfaces.ResponseSelect

class SubmitCurrentTransactionSelect(private val model: MainViewModel) :
    ResponseSelect<TransactionEntity?> {
    override fun onSuccess(entity: TransactionEntity?) {
        // A null entity does nothing.
        if (entity != null) {
            if (entity.serial == "0000000000000000") {
                removeTransactionByID(model.appDatabase, entity.id)
            } else {
                // If the pump service is absent, this call does not run and the entity stays in
                // the database.
                FuelCloudApp.instance.pumpService?.removeTransaction(
                    entity.relayID,
                    entity.id,
                    SubmitCurrentTransactionResponse(model, entity)
                )
            }
        }
    }
}
