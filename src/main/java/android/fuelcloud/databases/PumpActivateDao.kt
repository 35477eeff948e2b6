package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * None of these methods suspend, so Room runs them on the calling thread, which must not be the
 * main thread.
 */
@Dao
interface PumpActivateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pump: PumpActivateEntity)

    /**
     * Rows come back in IndexPump order, and only for the given relay.
     */
    @Query("SELECT * FROM PumpActivate WHERE RelayID = :relayID ORDER BY IndexPump")
    fun getAll(relayID: String = "0000000000000000", isNotTempPump: Boolean = true): List<PumpActivateEntity>

    @Query("SELECT * FROM PumpActivate ORDER BY IndexPump")
    fun getAllPump(): List<PumpActivateEntity>

    /**
     * Returns null when no pump has that Id.
     */
    @Query("SELECT * FROM PumpActivate WHERE Id = :id")
    fun getById(id: String): PumpActivateEntity?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(pump: PumpActivateEntity)

    /**
     * Clears pumps for every relay. To drop only one relay's pumps, use deleteByRelayID.
     */
    @Query("DELETE FROM PumpActivate")
    fun deleteAll()

    @Query("DELETE FROM PumpActivate WHERE RelayID = :relayID")
    fun deleteByRelayID(relayID: String)
}
