/*
 * One contract for querying device responses, so callers can check status, error categories and
 * parsed data without knowing the device kind. ResponseCB14 and ResponseCB20 implement it with
 * different error rules and data sources, and both return null, false or empty on parse failure.
 */
package android.fuelcloud.sockets.models

import android.fuelcloud.databases.TransactionEntity

import java.util.ArrayList

import org.json.JSONObject

interface ResponseInterface {

    fun resStatus(): Boolean

    fun serialNumberError(): Boolean

    fun sessionKeyError(): Boolean

    fun sdCardError(): Boolean

    fun pumpAlReady(): Boolean

    /// check this config error
    fun isCLConfigError(): Boolean

    fun parseTransaction(response: String?): TransactionEntity?

    fun getJsonError(response: String?): JSONObject?

    fun getAllTransactions(): ArrayList<TransactionEntity>?

    fun getTankInfo(): TankInfo?

    fun getProgressUpdateOS(): UpdateOSKModel?

    fun getErrorResult(): String?
}
