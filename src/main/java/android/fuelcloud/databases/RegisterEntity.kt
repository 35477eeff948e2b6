package android.fuelcloud.databases

import android.content.Context
import android.fuelcloud.utils.AES256Util
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RegisterEntity : Serializable {
    var autoId: Long = 0

    @SerializedName("node")
    var node: Int? = 0

    @SerializedName("port")
    var port: Int? = 0

    @SerializedName("connection_type")
    var connectionType: Int? = 0

    @SerializedName("ip")
    var ip: String? = ""

    @SerializedName("ssID")
    var ssID: String? = ""

    @SerializedName("password")
    var password: String? = ""

    @SerializedName("security_type")
    var securityType: String? = ""

    /**
     * Null or empty gives "" without calling decrypt. Otherwise the stored value is decrypted with
     * AES256Util.
     */
    fun getLCRPassword(context: Context?): String {
        return if (password != null && !password!!.isEmpty()) AES256Util.decrypt(password!!) else ""
    }
}
