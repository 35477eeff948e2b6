/*
 * Room access to the device table: a suspending insert that replaces rows on key conflict, and a
 * blocking delete.
 */
package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface DeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(device: DeviceEntity)

    @Delete
    fun delete(device: DeviceEntity)
}
