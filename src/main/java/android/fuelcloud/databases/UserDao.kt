/*
 * Gives Room access to the user table. Insert and update work on whole rows keyed by the id
 * primary key, while lookups and deletes go by id or by pinen.
 */
package android.fuelcloud.databases

import android.fuelcloud.databases.model.UserLoginModel

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface UserDao {
    /**
     * A row whose id already exists is replaced instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: UserEntity)

    @Update
    fun update(obj: UserEntity)

    /**
     * The only suspending member here; Room matches the row to delete by its id primary key.
     */
    @Delete
    suspend fun delete(obj: UserEntity)

    /**
     * Every stored user with the tanks kept for it (tank.user_id).
     */
    @Transaction
    @Query("SELECT * from user")
    fun getAll(): List<UserLoginModel?>?

    @Query("SELECT * from user where pinen=:pinen")
    fun getByPinEn(pinen: String?): UserEntity?

    @Query("SELECT * from user where id=:id")
    fun getById(id: String?): UserEntity?

    @Query("DELETE FROM user WHERE pinen=:pinen")
    fun deleteByPinEn(pinen: String?)

    @Query("DELETE FROM user WHERE id=:id")
    fun deleteByID(id: String?)
}
