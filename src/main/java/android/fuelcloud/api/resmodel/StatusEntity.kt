package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Field defaults of 1 mean a key missing from the JSON stays active. An explicit null also counts
 * as active.
 */
class StatusEntity : Serializable {
    @SerializedName("mdm_device")
    var mdmStatus: Int? = 1

    @SerializedName("hardware")
    var hwStatus : Int? = 1

    @SerializedName("user")
    var userStatus : Int? = 1

    /**
     * A missing status counts as active; otherwise only status 1 is active.
     * */
    fun mdmActivate() =  mdmStatus == null || (mdmStatus != null && mdmStatus == 1)

    /**
     * Same rule as MDM: null or 1 is active, and any other value, e.g. 0, is inactive.
     */
    fun hwActivate() = hwStatus == null || (hwStatus != null && hwStatus == 1)

    fun userActivate() = userStatus == null || (userStatus != null && userStatus == 1)

    /**
     * Only evaluated when hardware or user is inactive:
     * 1007: MDM is inactive
     * 102: hardware is inactive
     * 3010: user is inactive
     * Returns null otherwise.
     * */
    fun isActivate() : Int?{
        // MDM is checked only inside this branch, so MDM inactive on its own returns null. Order
        // gives MDM priority: mdm=0, hw=0 gives 1007, not 102.
        return if(!hwActivate() || !userActivate()){
            when{
                !mdmActivate() -> {
                    1007
                }
                !hwActivate() -> {
                    102
                }
                !userActivate() -> {
                    3010
                }
                else -> null
            }
        }
        else
            null
    }
}
