package android.fuelcloud.interfaces

import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError

/**
 * Both callbacks accept null. onFinishTransaction can receive a null transaction as well as a null
 * message.
 */
interface CallBackResponseMain {
    /** Call back send transaction complete and with transaction send later */
    fun onFinishTransaction(transaction: TransactionEntity?, message: String?)

    /**
     * Error will call to this when do something get an error
     * @param error is type error
     * @param message is message error
     */
    fun onFailed(error: ResponseError?, message: String?)
}
