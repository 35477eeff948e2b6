/*
 * Holds one error code entry keyed by its code, with a message, title, status, category and a
 * nested attribute object that Converters stores as JSON in one column.
 */
package android.fuelcloud.databases

import android.fuelcloud.databases.model.ErrorCodeAttribute
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "error_code")
class ErrorCodeEntity : Serializable {
        /**
         * autoGenerate is false, so the code taken from JSON is the key, and inserting an existing
         * code through ErrorCodeDao replaces that row.
         */
        @PrimaryKey(autoGenerate = false) @SerializedName("code") @ColumnInfo(name = "code")
        var mCode: String = ""
        @SerializedName("message") @ColumnInfo(name = "message")
        var mMessage: String? = ""
        @SerializedName("title") @ColumnInfo(name = "title")
        var mTitle: String? = ""
        @SerializedName("status") @ColumnInfo(name = "status")
        var status: Int? = 0
        @SerializedName(value = "category") @ColumnInfo(name = "category")
        var category: String? = CATEGORY_ERROR
        @ColumnInfo(name = "attribute")
        @SerializedName("attribute") var attribute: ErrorCodeAttribute? = null
}

const val CATEGORY_ERROR = "Error"
