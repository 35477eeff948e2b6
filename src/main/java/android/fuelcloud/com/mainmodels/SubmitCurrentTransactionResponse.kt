/*
 * Acts as the callback for a pump-service removal. It deletes the stored transaction by the ID of
 * the entity given at construction, whatever error or payload the response carries.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.utils.removeTransactionByID
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseCommand

class SubmitCurrentTransactionResponse(
    private val model: MainViewModel,
    private val transaction: TransactionEntity
) : IResponseCommand<String> {
    override fun response(
        errorSocket: ResponseError,
        response: String?,
        transaction1: Int?
    ) {
        removeTransactionByID(model.appDatabase, transaction.id)
    }
}
