/*
 * Gson sets pin_length from JSON, while outside code can only read it.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class UserPINLengthResponse {
    @SerializedName("pin_length")
    var pin_length: Int? = null
        private set
}
