package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * Writes NetworkEntity rows, replacing any row with the same key, and must be called from a
 * coroutine.
 */
@Dao
interface NetworkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(network: NetworkEntity)

}
