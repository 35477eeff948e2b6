/*
 * Interprets one device kind's response from the status, message, code and result fields inherited
 * from BaseResult. Error categories are matched against fixed message strings or numeric codes.
 * Gson fills the transaction list and count directly from the response JSON. A single transaction
 * and the error JSON are parsed instead from a raw string, taking the part after its first colon.
 * Parse failures print a stack trace and return null rather than throwing.
 */
package android.fuelcloud.sockets.models

import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.utils.DebugLog

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class ResponseCB14 : BaseResult() {
    @SerializedName("transaction_count")
    var transactionCount: Int = 0

    @SerializedName("transactions")
    var transactions: ArrayList<TransactionEntity>? = null

    override fun resStatus(): Boolean {
        return this.status
    }

    override fun serialNumberError(): Boolean {
        return this.resMessage() == "serial number error"
    }

    override fun sessionKeyError(): Boolean {
        return this.resMessage() == "session key error"
    }

    override fun sdCardError(): Boolean {
        // Only codes 202 and 203 count as an SD card error.
        return this.resCode() == 202 || this.resCode() == 203
    }

    /**
     * Either exact message, or code 33, 25 or 10, counts as busy; a code matches even when the
     * message differs.
     */
    override fun pumpAlReady(): Boolean {
        return this.resMessage() == "pump already in use"
                || this.resCode() == 33 || this.resCode() == 25
                || this.resCode() == 10 || this.resMessage() == "transaction in progress"
    }

    /**
     * Matches when the message contains the inactive-ID phrase, or equals the NXFM150 variant,
     * which that phrase does not cover, or when the code is 21, 24, 30, 32, 11 or 12.
     */
    override fun isCLConfigError(): Boolean {
        return (this.resMessage()?.contains("tank_offset refers to inactive ID") == true
                || this.resMessage() == "tank_offset refers to inactive ID"
                || this.resMessage() == "tank_offset refers to inactive NXFM150 ID"
                || this.resCode() == 21 || this.resCode() == 24
                || this.resCode() == 30 || this.resCode() == 32
                || this.resCode() == 11 || this.resCode() == 12)
    }

    override fun parseTransaction(response: String?): TransactionEntity? {
        if (response.isNullOrEmpty()) return null
        // With no colon, substringAfter returns the whole string, so a bare JSON body also parses;
        // "tx:{\"result\":{}}" becomes "{\"result\":{}}".
        val parts = response.substringAfter(":")
        DebugLog.e("parseTransaction:$response ||Data:$parts")
        return try {
            val jsonObject = JSONObject(parts)
            // When "result" exists but is not an object, optJSONObject gives null and the whole
            // payload is decoded instead.
            return if (jsonObject.has("result")) {
                return Gson().fromJson(jsonObject.optJSONObject("result")?.toString() ?: parts, TransactionEntity::class.java)
            } else {
                Gson().fromJson(parts, TransactionEntity::class.java)
            }
        } catch (e: Exception) {
            // Malformed JSON, or a payload that does not fit TransactionEntity, returns null.
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the list as Gson filled it; transactionCount is only logged and is not checked
     * against the size.
     */
    override fun getAllTransactions(): ArrayList<TransactionEntity>? {
        DebugLog.e("transactionCount:$transactionCount ||Size:${transactions?.size}")
        return transactions
    }

    override fun getTankInfo(): TankInfo? {
        return try {
            // Gson returns null when result is null; a value that does not fit TankInfo is caught
            // and also returns null.
            Gson().fromJson(this.result, TankInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Parses the text after the first colon as a JSON object; a null response or text that is not
     * a JSON object returns null.
     */
    override fun getJsonError(response: String?): JSONObject? {
        var result: JSONObject? = null
        try {
            if (response != null) {
                val result = response.substringAfter(":")
                return if (result != null) {
                    JSONObject(response.substringAfter(":"))
                } else result
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * The error text is the message field as received, with no parsing.
     */
    override fun getErrorResult(): String? {
        return this.message
    }

    /**
     * This response kind carries no upgrade progress, so the result is always null.
     */
    override fun getProgressUpdateOS(): UpdateOSKModel? {
        return null
    }
}
