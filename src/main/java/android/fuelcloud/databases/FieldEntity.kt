/*
 * Describes one configurable form field that Gson fills from JSON and Room stores as a row in
 * fcs_field. The user's answer and the relay and user it belongs to are kept beside the server
 * data. The derived flags targetTank and targetVehicle use targetType to decide where the field
 * applies.
 */
package android.fuelcloud.databases

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

@Entity(tableName = "fcs_field")
class FieldEntity : Serializable {

    @PrimaryKey(autoGenerate = true)
    var autoId: Long = 0

    @SerializedName("id")
    var id: String? = null

    @SerializedName("column_name")
    var columnName: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("field_type")
    var fieldType: String? = null

    @SerializedName("options")
    var options: ArrayList<String>? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("target_type")
    var targetType: String? = null   // all, tanks, vehicles

    @SerializedName("required")
    var required: Int? = 0

    @SerializedName("value")
    var value: String? = null

    @SerializedName("is_printed")
    var mPrinted: Int? = 0

    @SerializedName("is_ask_network_pump")
    var mAskNetworkPump: Int? = 0

    @SerializedName("is_ask_internal_pump")
    var mAskInternalPump: Int? = 0

    var answer: String? = null
    @ColumnInfo(name = "relay_id")
    var relayID: String? = null
    @ColumnInfo(name = "user_id")
    var userID: String? = null

    /**
     * An empty or null targetType counts as all, so a null targetType makes both targetTank and
     * targetVehicle true, while "tanks" makes only targetTank true.
     */
    private val allTarget get() = TextUtils.isEmpty(targetType) || "all" == targetType
    val targetTank get() = allTarget || "tanks" == targetType
    val targetVehicle get() = allTarget || "vehicles" == targetType


}
