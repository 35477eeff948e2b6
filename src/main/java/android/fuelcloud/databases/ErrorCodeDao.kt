/*
 * Room access to the error_code table: inserts that replace on conflict, lookup of one entry by
 * its code, and deletion of one row or of all rows.
 */
package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ErrorCodeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ErrorCodeEntity)

    /**
     * code is the primary key, so at most one row can match; null means no row has this code.
     */
    @Query("SELECT * FROM error_code where code=:code LIMIT 1")
    fun getErrorByCode(code: String): ErrorCodeEntity?

    @Delete
    suspend fun delete(entity: ErrorCodeEntity)

    @Query("DELETE FROM error_code")
    fun deleteAllErrorCode()

    @Query("SELECT * FROM error_code")
    fun getAllErrorCode(): List<ErrorCodeEntity>
}
