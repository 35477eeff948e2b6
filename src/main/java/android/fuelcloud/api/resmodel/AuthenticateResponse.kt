/*
 * Gson target for an authentication reply, holding an integer SMS-verification flag that is 0 when
 * absent, plus driver and network entities.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.NetworkEntity
import android.fuelcloud.databases.UserEntity
import com.google.gson.annotations.SerializedName

data class AuthenticateResponse(
        @SerializedName("is_sms_verify_authenticate") val smsVerifyAuthenticate: Int = 0,
        @SerializedName("driver") val driver: UserEntity? = null,
        @SerializedName("network") val network: NetworkEntity? = null
    )
