package android.fuelcloud.databases

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Listed among the database's tables; no code reads or writes it. */
@Entity(tableName = "user_defined")
class UserDefinedEntity {
    @PrimaryKey(autoGenerate = true) var autoId: Long = 0
}
