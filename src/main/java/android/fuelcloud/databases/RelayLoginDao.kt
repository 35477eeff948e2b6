package android.fuelcloud.databases

/**
 * Entries are keyed by pinEn. deleteRelayRestricted removes one relay id or a list of ids.
 */
interface RelayLoginDao {
  fun getAllRelayLogin(): List<RelayLoginEntity>

  fun insertRelay(relay: RelayLoginEntity)

  fun deleteByPinEn(pinEn: String)

  fun getByPinEn(pinEn: String): RelayLoginEntity?

  fun deleteRelayRestrictedByPinE(pinEn: String)

  fun deleteRelayRestricted(pinEn: String, relayId: String)

  fun deleteRelayRestricted(pinEn: String, relayId: ArrayList<String>)

  fun deleteRelayRestrictedByUserID(userID: String)
}
