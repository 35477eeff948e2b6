/*
 * Serializable token record read from JSON, holding the token, user id and the creation and expiry
 * values as raw strings that are never parsed here.
 */
package android.fuelcloud.databases.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserToken : Serializable {
    @SerializedName("token")
    var token: String? = null

    @SerializedName("user_id")
    var userID: String? = null

    @SerializedName("created_at")
    var createdAT: String? = null

    @SerializedName("expired_at")
    var expiredAt: String? = null

    @SerializedName("expired_in")
    var expiredIn: String? = null
}
