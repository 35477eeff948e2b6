package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Ties a session and user, found by pinen, to one relay and its tank.
 */
class RelayLoginEntity : Serializable {
  @SerializedName("sessid") var sessid: String? = null

  @SerializedName("tankID") var tankID: String? = null

  @SerializedName("relay_id") var relayId: String = ""

  @SerializedName("pinen") var pinen: String? = null

  @SerializedName("user_id") var userID: String? = null
}
