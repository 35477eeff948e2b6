/*
 * Turns optional transaction info into JSON and submits the transaction through the start-pump
 * repository; SubmitCurrentTransactionSelect handles the result.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.databases.TransactionEntity
import org.json.JSONObject

suspend fun MainViewModel.submitCurrentTransactionCoroutine(
    stringInfo: String?,
    transactionEntity: TransactionEntity
) {
    var information: JSONObject? = null
    if (!stringInfo.isNullOrEmpty()) {
        // Malformed JSON is only logged, and the submission still goes ahead with null info, as it
        // does for a null or empty string.
        try {
            information = JSONObject(stringInfo)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    startPumpRepository.submitTrans(
        transactionEntity,
        information,
        SubmitCurrentTransactionSelect(this)
    )
}
