package android.fuelcloud.databases

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A fuel product: a tank's product (embedded in `tank`), a vehicle's allowed products and the
 * truck product list.
 */
@Entity(tableName = "product")
class ProductEntity : Serializable {
    @PrimaryKey
    @ColumnInfo(name = "id_product")
    @SerializedName("id") var id: String = ""
    @ColumnInfo(name = "name_product")
    @SerializedName("name") var name: String? = null
    @ColumnInfo(name = "type_code")
    @SerializedName("type_code") var typeCode: String = ""
    @ColumnInfo(name = "type_name")
    @SerializedName("type_name") var typeName: String? = null
    @ColumnInfo(name = "type_product")
    @SerializedName("type") var type: String? = null
    @ColumnInfo(name = "code_product")
    @SerializedName("code") var code: String? = null
}
