/*
 * Maps a site object both ways. Gson reads it by the @SerializedName keys, and Room stores it in
 * `location` under the @ColumnInfo names, or under the property names where none is given.
 */
package android.fuelcloud.databases

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A site (location) of a tank, embedded in `tank`. timeZone is the UTC offset the server sends,
 * tzLocation the zone name.
 */
@Entity(tableName = "location")
class LocationEntity : Serializable {
    /**
     * Room assigns this key on insert while it is still 0. It is separate from the server's id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "autoId_location")
    var autoId: Long = 0
    @ColumnInfo(name = "id_location")
    @SerializedName("id") var id: String? = null
    @ColumnInfo(name = "name_location")
    @SerializedName("name") var name: String? = null
    @SerializedName("address") var address: String? = null
    @SerializedName("city") var city: String? = null
    @SerializedName("country") var country: String? = null
    @SerializedName("state") var state: String? = null
    @ColumnInfo(name = "time_zone")
    @SerializedName("time_zone") var timeZone: Int? = null
    /**
     * Kept as the server's integer, with no conversion to a flag here.
     */
    @ColumnInfo(name = "is_loading_rack")
    @SerializedName("is_loading_rack") var mLoadingRack: Int? = null
    @ColumnInfo(name = "tz_location")
    @SerializedName("tz_location") var tzLocation: String? = null
}
