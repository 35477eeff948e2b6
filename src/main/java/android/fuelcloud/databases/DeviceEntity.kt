/*
 * Maps one row of the device table and one device in JSON, with the Room column name and the Gson
 * key set separately for each field. autoId is the locally generated primary key, while the id
 * read from JSON is stored as an ordinary column, so several rows could hold the same id.
 */
package android.fuelcloud.databases

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
@Entity(tableName = "device")
class DeviceEntity : Serializable {
    /**
     * Left at 0 on insert so that Room generates the key; because DeviceDao inserts with REPLACE,
     * a row is replaced only when the inserted entity carries an existing autoId.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "autoId_device") var autoId : Long = 0
    @ColumnInfo(name = "id_device")
    @SerializedName(value = "id") var id : String = ""
    @ColumnInfo(name = "serial_device")
    @SerializedName(value = "serial") var serial : String? = "0000000000000000"
    @ColumnInfo(name = "name_device")
    @SerializedName(value = "name") var name : String = ""
    @ColumnInfo(name = "relay_label")
    @SerializedName(value = "relay_label") var relayLabel : String? = ""
    @ColumnInfo(name = "cb_fw")
    @SerializedName(value = "cb_fw") var cbFw : String? = ""
    @ColumnInfo(name = "noflow_timeout")
    @SerializedName(value = "noflow_timeout") var noflowTimeout : Long = 0
    @SerializedName(value = "timeout") var timeout : Long = 0
    @ColumnInfo(name = "status_device")
    @SerializedName(value = "status") var status : Int = 1
    @SerializedName(value = "kfactor") var kfactor : Double? = 0.0
    @ColumnInfo(name = "device_type_device")
    @SerializedName(value = "device_type") var deviceType : Int = 0
    @ColumnInfo(name = "fw_log_level")
    @SerializedName(value = "fw_log_level") var fwLogLevel : String? = null
    @ColumnInfo(name = "fw_enable_logging")
    @SerializedName(value = "fw_enable_logging") var fwEnableLogging : Int = 0
    @ColumnInfo(name = "parent_device_type_device")
    @SerializedName("parent_device_type") var parentDeviceType: Int? = 0

    override fun toString(): String {
        return "DeviceEntity(autoId=$autoId, id='$id', serial=$serial, name='$name', relayLabel='$relayLabel', cbFw=$cbFw, noflowTimeout=$noflowTimeout, timeout=$timeout, status=$status, kfactor=$kfactor, deviceType=$deviceType, fwLogLevel=$fwLogLevel, fwEnableLogging=$fwEnableLogging)"
    }
}
