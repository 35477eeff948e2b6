/*
 * Room access to the tank table: insert or replace, look up one tank or all of them, and delete by
 * entity, by id or all at once.
 */
package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TankDao {
    /**
     * REPLACE overwrites a conflicting row rather than failing, so saving the same tank twice
     * leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTank(tank: TankEntity)

    /**
     * Returns null when no tank has this id.
     */
    @Query("SELECT * FROM tank WHERE id = :id")
    fun getTankByID(id: String): TankEntity?

    @Delete
    suspend fun delete(tank: TankEntity)

    @Query("SELECT * FROM tank")
    fun getAllTank(): List<TankEntity>

    @Query("DELETE FROM tank WHERE id = :id")
    fun deleteTankID(id:String)

    @Query("DELETE FROM tank")
    fun deleteAll()
}
