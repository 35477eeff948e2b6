/*
 * Reads and writes RelayEntity rows in the Relays table; the suspend methods need a coroutine, and
 * the others run on the calling thread.
 */
package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RelayDao {
    /**
     * Removes every relay row that matches relayID, and deleteTankID does the same by tank.
     */
    @Query("DELETE FROM Relays where RelayID = :relayID")
    fun deleteRelayID(relayID: String)

    @Query("DELETE FROM Relays where TankID = :tankID")
    fun deleteTankID(tankID: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(relays: List<RelayEntity>)

    /**
     * The relays that carry a lock (a non-zero timerLock).
     */
    @Query("SELECT * FROM Relays where timerLock != 0")
    suspend fun getRelaysLock(): List<RelayEntity>

    /**
     * Rows are sorted by NodeName (the relay's name).
     */
    @Query("SELECT * FROM Relays Order by NodeName")
    fun getAllRelay(): List<RelayEntity>

    /**
     * Returns null when no relay has that id.
     */
    @Query("SELECT * FROM Relays where RelayID = :relayID")
    fun getRelayByID(relayID: String): RelayEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRelay(relay: RelayEntity)

    /**
     * Empties the whole Relays table, unlike the per-relay and per-tank deletes above.
     */
    @Query("DELETE FROM Relays")
    fun deleteAllRelay()

}
