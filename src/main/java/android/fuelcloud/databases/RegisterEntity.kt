/*
 * Stores a register's connection settings (node, port, connection type, IP and Wi-Fi details) as
 * one Room row in the register table, filled from JSON by Gson. Every column name carries a
 * _register suffix except connection_type.
 */
package android.fuelcloud.databases

import android.content.Context
import android.fuelcloud.utils.AES256Util
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "register")
class RegisterEntity : Serializable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "autoId_register")
    var autoId: Long = 0

    @ColumnInfo(name = "node_register")
    @SerializedName("node")
    var node: Int? = 0

    @ColumnInfo(name = "port_register")
    @SerializedName("port")
    var port: Int? = 0

    @ColumnInfo(name = "connection_type")
    @SerializedName("connection_type")
    var connectionType: Int? = 0

    @ColumnInfo(name = "ip_register")
    @SerializedName("ip")
    var ip: String? = ""

    @ColumnInfo(name = "ssID_register")
    @SerializedName("ssID")
    var ssID: String? = ""

    @ColumnInfo(name = "password_register")
    @SerializedName("password")
    var password: String? = ""

    @ColumnInfo(name = "security_type_register")
    @SerializedName("security_type")
    var securityType: String? = ""

    /**
     * Returns an empty string when password is null or empty; otherwise the stored value goes
     * through AES256Util.decrypt and that result is returned.
     */
    fun getLCRPassword(context: Context?): String {
        return if (password != null && !password!!.isEmpty()) AES256Util.decrypt(password!!) else ""
    }
}
