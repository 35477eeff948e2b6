/*
 * Base for JSON responses mapped by Gson field names, with helpers that pick an error code and
 * message and read a session key from the result payload.
 */
package android.fuelcloud.sockets.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONObject

abstract class BaseResult : ResponseInterface, Serializable {

    @SerializedName("status")
    var status: Boolean = false

    @SerializedName("code")
    var code: Int? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("error_code")
    var errorCode: Int? = null

    @SerializedName("error_message")
    var messageError: String? = null

    @SerializedName("result")
    var result: JsonElement? = null

    fun resCode(): Int? {
        if (errorCode == null) {
            // The error code wins over code; when both are null the result is 502.
            return if (code == null) 502
            else code
        } else {
            return errorCode
        }
    }

    fun resMessage(): String? {
        return if (messageError == null) message
        else messageError
    }

    fun getSessionKey(): Long? {
        return try {
            // A null result becomes the string "null", which fails to parse and goes to the catch.
            // optLong gives 0 for a missing key, and any value not above 0 is returned as null.
            val jsonObject = JSONObject("$result")
            val optLong = jsonObject.optLong("session_key")
            if (optLong > 0) optLong else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
