package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A truck a driver can start a shift on (truck site list, a shift's "truck"). */
class TruckMobileEntity : Serializable {
    @SerializedName("id") var id: String = ""
    @SerializedName("name") var name: String? = null
}
