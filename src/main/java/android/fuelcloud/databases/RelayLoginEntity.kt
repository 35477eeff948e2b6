package android.fuelcloud.databases

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Ties a session and user, found by pinen (the encrypted pin and relay id), to one relay and its tank.
 */
@Entity(tableName = "relaylogin")
class RelayLoginEntity : Serializable {
  @SerializedName("sessid") var sessid: String? = null

  @SerializedName("tankID") var tankID: String? = null

  @SerializedName("relay_id") var relayId: String = ""

  @PrimaryKey @SerializedName("pinen") var pinen: String = ""

  @SerializedName("user_id") var userID: String? = null
}
