/*
 * Room query, insert and update calls for the vehicle table, which find rows by id_vehicle or by a
 * user_id and relay_id pair.
 */
package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface VehicleDao {

    @Query("Select * From vehicle where id_vehicle = :id")
    fun getVehicleByID(id : String): VehicleEntity?

    @Query("DELETE FROM vehicle WHERE user_id = :userId and relay_id = :relayId")
    fun deleteRelayId(userId : String, relayId : String)

    @Query("Select * From vehicle where user_id = :userId and relay_id = :relayId")
    fun getVehicleByUserRelay(userId : String, relayId : String): List<VehicleEntity>


    @Query("DELETE FROM vehicle WHERE id_vehicle in(:ids)")
    fun deleteListID(ids: List<String>)

    /**
     * REPLACE removes a clashing row and writes this one, so inserting a vehicle again overwrites
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vehicleEntity: VehicleEntity): Unit

    /**
     * Matches rows by primary key, so a vehicle with no stored row changes nothing.
     */
    @Update
    suspend fun updateVehicle(vehicle: VehicleEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vehicles: List<VehicleEntity>)

}
