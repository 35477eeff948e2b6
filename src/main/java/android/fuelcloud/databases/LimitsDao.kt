package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * Writes LimitEntity rows, replacing any row with the same key, and must be called from a
 * coroutine.
 */
@Dao
interface LimitsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(limit: LimitEntity)
}
