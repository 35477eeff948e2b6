package android.fuelcloud.databases

import android.fuelcloud.databases.model.UserLoginModel

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface UserDao {
    /**
     * REPLACE means inserting a user whose id already exists overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: UserEntity)

    @Update
    fun update(obj: UserEntity)

    @Delete
    suspend fun delete(obj: UserEntity?)

    /**
     * Only the id and pinen columns are read, so callers get UserLoginModel rows, not full users.
     */
    @Query("SELECT id, pinen from users")
    fun getAll(): List<UserLoginModel?>?

    @Query("SELECT * from users where pinen=:pinen")
    fun getByPinEn(pinen: String?): UserEntity?

    @Query("SELECT * from users where id=:id")
    fun getById(id: String?): UserEntity?

    @Query("DELETE FROM users WHERE pinen=:pinen")
    fun deleteByPinEn(pinen: String?)

    @Query("DELETE FROM users WHERE id=:id")
    fun deleteByID(id: String?)
}
