/*
 * Interprets one device kind's response, whose payload is a JSON object in result. The "error"
 * string inside that object decides success and every error category, compared by exact equality
 * with the CB2_ERROR_ constants. Transactions, tank data and upgrade progress are all decoded from
 * that same result. Most checks parse result again on each call, because getErrorResult rebuilds a
 * JSONObject every time. Failures print a stack trace and turn into null or an empty list.
 */
package android.fuelcloud.sockets.models

import android.fuelcloud.databases.TransactionEntity

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class ResponseCB20 : BaseResult() {
    /**
     * Success needs status true and an error that is null, empty or "none"; {"error":"none"}
     * passes, and {"error":"pump_in_use"} fails.
     */
    override fun resStatus(): Boolean {
        if (!this.status) return false
        val errorResult = getErrorResult()
        return errorResult.isNullOrEmpty() || errorResult == "none"
    }

    override fun serialNumberError(): Boolean {
        return getErrorResult() == CB2_ERROR_SERIALNUMBER
    }

    override fun sessionKeyError(): Boolean {
        return getErrorResult() == CB2_ERROR_SESSION_KEY
    }

    /**
     * This response kind never reports an SD card error.
     */
    override fun sdCardError(): Boolean {
        return false
    }

    /**
     * A tank already in use counts as busy, as do a busy pump and a transaction in progress.
     */
    override fun pumpAlReady(): Boolean {
        val errorResult = getErrorResult()
        return errorResult == CB2_ERROR_PUMP_IN_USE
                || errorResult == CB2_ERROR_TRANSACTION_IN_PROGRESS
                || errorResult == CB2_ERROR_TANK_ALREADY_IN_USE
    }

    override fun isCLConfigError(): Boolean {
        return getErrorResult() == CB2_ERROR_INACTIVE_TANK_OFFSET
    }

    override fun parseTransaction(response: String?): TransactionEntity? {
        // Ignores the response argument and reads result. Returns null when resStatus() is
        // false or parsing fails.
        if (resStatus()) return try {
            val gson = Gson()
            val stringData = "${result}"
            gson.fromJson(stringData, TransactionEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return null
    }

    override fun getAllTransactions(): ArrayList<TransactionEntity>? {
        // Only a successful response is read; a failed response, a missing "transactions" array or
        // bad JSON all give an empty list, not null.
        if (resStatus()) try {
            val stringData = "${result}"
            val jsonObject = JSONObject(stringData)
            val jsonArray = jsonObject.optJSONArray("transactions") ?: return arrayListOf()
            return try {
                // The TypeToken keeps the generic element type, so Gson builds TransactionEntity
                // objects rather than maps.
                val listType = object : TypeToken<ArrayList<TransactionEntity?>?>() {}.type
                Gson().fromJson(jsonArray.toString(), listType)
            } catch (ex: JsonSyntaxException) {
                ex.printStackTrace()
                arrayListOf()
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return arrayListOf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return arrayListOf()
    }

    /**
     * Ignores the response argument and parses result as the error JSON.
     */
    override fun getJsonError(response: String?): JSONObject? {
        return try {
            val stringData = "${result}"
            JSONObject(stringData)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getTankInfo(): TankInfo? {
        return try {
            // Gson returns null for a null result; decoding errors are caught and also give null.
            Gson().fromJson(this.result, TankInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getProgressUpdateOS(): UpdateOSKModel? {
        return try {
            // Keys absent from result keep the UpdateOSKModel defaults, such as progress 0.
            Gson().fromJson(this.result, UpdateOSKModel::class.java)
        } catch (ex: JsonSyntaxException) {
            ex.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getErrorResult(): String? {
        // optString returns "" when "error" is missing, and resStatus treats that as success; null
        // comes only from a null result, an empty result or invalid JSON. For example,
        // {"error":"session_key_error"} gives "session_key_error".
        if (result != null && "${result}".isNotEmpty())  {
            return try {
                JSONObject("${result}").optString("error")
            } catch (ex: JsonSyntaxException) {
                ex.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

}
