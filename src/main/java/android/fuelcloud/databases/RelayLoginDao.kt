package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Entries are keyed by pinEn. deleteRelayRestricted removes a user's restriction on one tank, or
 * on every tank but the listed ones.
 */
@Dao
interface RelayLoginDao {
  @Query("SELECT * FROM relaylogin")
  fun getAllRelayLogin(): List<RelayLoginEntity>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertRelay(relay: RelayLoginEntity)

  @Query("DELETE FROM relaylogin WHERE pinen = :pinEn")
  fun deleteByPinEn(pinEn: String)

  @Query("SELECT * FROM relaylogin WHERE pinen = :pinEn")
  fun getByPinEn(pinEn: String): RelayLoginEntity?

  @Query("DELETE FROM relaylogin WHERE pinen = :pinEn")
  fun deleteRelayRestrictedByPinE(pinEn: String)

  @Query("DELETE FROM relaylogin WHERE tankID = :tankID AND userID = :userID")
  fun deleteRelayRestricted(tankID: String, userID: String)

  /** The listed tanks stay restricted for the user; the user's other rows go. */
  @Query("DELETE FROM relaylogin WHERE userID = :userID AND tankID NOT IN (:tankIDs)")
  fun deleteRelayRestricted(userID: String, tankIDs: ArrayList<String>)

  @Query("DELETE FROM relaylogin WHERE userID = :userID")
  fun deleteRelayRestrictedByUserID(userID: String)
}
