/*
 * Gson fills these fields from the JSON keys token, user and driver; each one stays null when its
 * key is missing.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.UserEntity
import android.fuelcloud.databases.UserTokenEntity

import com.google.gson.annotations.SerializedName

data class SmsAuthenticateResponse(
    @SerializedName("token") var token: UserTokenEntity? = null,
    @SerializedName("user") var user: UserEntity? = null,
    @SerializedName("driver") var driver: UserEntity? = null)
