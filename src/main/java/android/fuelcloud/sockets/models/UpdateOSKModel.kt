/*
 * Upgrade progress decoded by ResponseCB20; totalStep is nullable, so a missing total stays
 * distinct from zero, while progress and step default to 0.
 */
package android.fuelcloud.sockets.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UpdateOSKModel : Serializable {
    @SerializedName("upgrade_status") var upgradeStatus: String? = null
    @SerializedName("error") var error: String? = null
    @SerializedName("progress") var progress: Int = 0
    @SerializedName("step") var step: Int = 0
    @SerializedName("total_step") var totalStep: Int? = null

}
