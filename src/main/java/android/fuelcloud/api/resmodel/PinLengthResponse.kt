/*
 * Carries the server's pin_length value, which is null when the key is absent.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class PinLengthResponse(
    @SerializedName("pin_length")
    val pinLength: Int? = null
)
