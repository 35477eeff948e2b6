/*
 * Acts as the callback for a transaction command. It deletes the local transaction by ID only when
 * the service reports an error; with ResponseError.NONE the record is kept.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.utils.removeTransactionByID
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseCommand

class SubmitTransactionResponse(
    private val model: MainViewModel,
    private val transaction: TransactionEntity
) :
    IResponseCommand<String> {
    override fun response(
        errorSocket: ResponseError,
        response: String?,
        transaction: Int?
    ) {
        if (errorSocket != ResponseError.NONE) {
            // this.transaction is required because the parameter named transaction, an Int?,
            // shadows the property.
            removeTransactionByID(model.appDatabase, this.transaction.id)
        }
    }
}
