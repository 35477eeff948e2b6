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
     * Every pump except the demo one: rows whose serial is not relayID (the all-zero demo serial by
     * default), plus LCR rows whatever their serial.
     */
    @Query("SELECT * from pump_activate WHERE serial != :relayID OR lcrDevice = :isNotTempPump")
    fun getAll(relayID: String = "0000000000000000", isNotTempPump: Boolean = true): List<PumpActivateEntity>

    @Query("SELECT * from pump_activate")
    fun getAllPump(): List<PumpActivateEntity>

    /**
     * Returns null when no pump has that relay id.
     */
    @Query("SELECT * from pump_activate WHERE relayID = :id")
    fun getById(id: String): PumpActivateEntity?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(pump: PumpActivateEntity)

    /**
     * Clears pumps for every relay. To drop only one relay's pumps, use deleteByRelayID.
     */
    @Query("DELETE from pump_activate")
    fun deleteAll()

    @Query("DELETE from pump_activate where relayID = :relayID")
    fun deleteByRelayID(relayID: String)
}
