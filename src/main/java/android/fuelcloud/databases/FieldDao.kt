/*
 * Room access to fcs_field rows scoped by a user and relay pair: read the pair's rows, insert rows
 * one at a time with replace on conflict, and delete all of the pair's rows together.
 */
package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FieldDao {

    @Query("SELECT * FROM fcs_field WHERE user_id= :userId AND relay_id = :relayId")
    fun getFieldByUserRelay(userId: String, relayId: String): List<FieldEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(product: FieldEntity)

    @Query("DELETE FROM fcs_field where user_id = :userId AND relay_id = :relayId")
    suspend fun deleteByUserRelay(userId: String, relayId: String)
}
