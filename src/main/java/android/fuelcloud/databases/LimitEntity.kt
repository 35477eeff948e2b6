package android.fuelcloud.databases

import android.fuelcloud.databases.model.LimitsModel
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Stores in the limits table the user limits and the network limits parsed from JSON, each paired
 * with its accumulated totals, and LimitsDao.insert writes a row, replacing the stored one on a
 * key clash.
 */
@Entity(tableName = "limits")
class LimitEntity : Serializable {
    @PrimaryKey(autoGenerate = true)
    var autoId: Long = 0

    @SerializedName("accumulated")
    var accumulated: AccumulatedEntity? = null

    @SerializedName("limits")
    var limitUser: LimitsModel? = null

    @SerializedName("limits_network")
    var limitNetwork: LimitsModel? = null

    @SerializedName("accumulated_network")
    var accumulatedNetwork: AccumulatedEntity? = null

}
