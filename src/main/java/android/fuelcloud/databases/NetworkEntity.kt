package android.fuelcloud.databases

import android.fuelcloud.databases.model.LimitsModel
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The network a tank belongs to (the "network" object of tank, tank login and profile replies),
 * embedded in `tank`. The company limit and its accumulated totals are kept as JSON columns.
 */
@Entity(tableName = "network")
class NetworkEntity : Serializable {
    @PrimaryKey
    @ColumnInfo(name = "id_network")
    @SerializedName("id") var id: String = ""
    @ColumnInfo(name = "name_network")
    @SerializedName("name") var name: String? = null
    @ColumnInfo(name = "radius_network")
    @SerializedName("radius") var radius: Double? = null
    @ColumnInfo(name = "owner_id_network")
    @SerializedName("owner_id") var ownerID: String? = null
    @ColumnInfo(name = "owner_network")
    @SerializedName("owner") var owner: String? = null
    @ColumnInfo(name = "customer_id_network")
    @SerializedName("customer_id") var customerID: String? = null
    @ColumnInfo(name = "customer_name_network")
    @SerializedName("customer_name") var customerName: String? = null
    @SerializedName("company_limit_network") var companyLimitNetwork: LimitsModel? = null
    @SerializedName("company_accumulated_network") var companyAccumulatedNetwork: AccumulatedEntity? = null
}
