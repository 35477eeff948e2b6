package android.fuelcloud.interfaces

import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError

/**
 * Carries a numeric code beside the error type, and the transaction when there is one.
 */
fun interface IResponseCommandErrorCode {
    /**
     * Success will call to this when do something successful
     * @param data is data can null
     */
    fun response(error: ResponseError, code: Int?, message: String?, data: TransactionEntity?)
}
