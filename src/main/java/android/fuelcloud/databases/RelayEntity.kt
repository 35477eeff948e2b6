/*
 * Holds one pump relay row, and Room and Gson fill the same fields. The relay's type comes from
 * imported checks, and that type decides the Wi-Fi name, the Wi-Fi password, whether transactions
 * are fetched and the device type code. Lock state compares timerLock with the clock, but relays
 * with grouped products are skipped unless forced. switchOff reads a device shadow at the slot
 * given by tankOffset. The tank getters fall back from the embedded tank to empty strings.
 */
package android.fuelcloud.databases

import android.content.Context
import android.fuelcloud.sockets.models.DeviceInfo
import android.fuelcloud.utils.isCB2Pump
import android.fuelcloud.utils.isCBPump
import android.fuelcloud.utils.isCLPump
import android.fuelcloud.utils.isDemoPump as demoPump
import android.fuelcloud.utils.isLCRPump
import android.fuelcloud.utils.isNetworkPump
import android.fuelcloud.utils.isVerifonePump
import android.fuelcloud.utils.lastFiveCharacterSerialNumber
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * A pump (relay) with its tank, kept in `relays` for the offline pump list and relay locks. The
 * tank's columns are embedded as they are, so the relay's own name, k-factor and serial have
 * columns of their own names.
 */
@Entity(tableName = "relays")
class RelayEntity : Serializable {
  @PrimaryKey @ColumnInfo(name = "RelayID") @SerializedName("relay_id") var relayId: String = ""

  /**
   * Checked first by getDeviceIDRelay, ahead of the tank's device IDs.
   */
  @SerializedName("device_id") var deviceID: String? = null

  @ColumnInfo(name = "NodeName") @SerializedName("name") var name: String = ""

  @ColumnInfo(name = "kfactor_relay") @SerializedName("kfactor") var kfactor = 0.0

  @SerializedName("cb_fw") var cbFw: String? = null

  /**
   * relayWifiName builds the network name from this value through lastFiveCharacterSerialNumber.
   */
  @ColumnInfo(name = "serial_relay") @SerializedName("serial") var serial: String? = "0000000000000000"

  /**
   * Only 1 counts as enabled, in both isWMEnable and wmEnable.
   */
  @SerializedName("w_n_m_enabled") var w_n_m_enabled: Int = 0

  @SerializedName("in_calibration") var in_calibration: Int = 0

  @SerializedName("device_status") var device_status: Int = 0

  /**
   * Together with port, this gives tankOffset.
   */
  @SerializedName("unit") var unit: Int = 0

  @SerializedName("port") var port: Int = 0

  /**
   * When this is null, every tank-based getter below returns an empty string.
   */
  @Embedded @SerializedName("tank") var tankEntity: TankEntity? = null

  /**
   * priceEnable is true only for 1.
   */
  @SerializedName("unit_price_enabled") var unitPriceEnabled: Int = 0

  @ColumnInfo(name = "TankID") var tankID: String? = null

  var isLocked = false

  /**
   * A deadline in epoch milliseconds, compared with System.currentTimeMillis. A value of 0 means
   * there is no lock.
   */
  var timerLock: Long = 0

  @ColumnInfo(name = "current_date_utc") var currentDateUtc: Long? = null

  // Rebuilt from the flat relay list each time the pumps are grouped; not stored.
  @Ignore var listProductLCR: ArrayList<RelayEntity>? = null

  val isWMEnable: Boolean
    get() = w_n_m_enabled == 1

  val isLCR: Boolean get() = isLCRPump

  val isCB: Boolean get() = isCBPump

  fun isCB2() = isCB2Pump

  @get:JvmName("isCB2Of")
  val isCB2: Boolean get() = isCB2Pump

  fun isCL() = isCLPump

  val isDemoPump: Boolean get() = demoPump

  val isVeriFone: Boolean get() = isVerifonePump

  /**
   * False for Verifone, LCR or demo relays, and true for every other relay.
   */
  fun relayGetTransaction() = !(isVeriFone || isLCR||isDemoPump)

  fun isNetworkPump() = isNetworkPump

  /**
   * Order matters: Verifone or demo returns null even if the LCR check would also pass. LCR uses
   * the register's SSID. CB2 uses the fixed prefix "FMS_". All others use PREFIX_WIFI.
   */
  fun relayWifiName(PREFIX_WIFI: String = "PumpNet_"): String? {
    return if (isVeriFone || isDemoPump) {
      null
    } else if (isLCR) {
      tankEntity?.register?.ssID
    } else if (isCB2()) {
      "FMS_" + serial.lastFiveCharacterSerialNumber()
    } else {
      PREFIX_WIFI + serial.lastFiveCharacterSerialNumber()
    }
  }

  /**
   * Only LCR relays get a password, from the tank's register. A missing tank or register gives "".
   */
  fun getPasswordWifi(mContext: Context): String {
    return if (isVeriFone || isDemoPump) {
      ""
    } else if (isLCR) {
      tankEntity?.register?.getLCRPassword(mContext) ?: ""
    } else {
      ""
    }
  }

  /**
   * Joins the two with no separator: name "P1" and location "L9" give "P1L9".
   */
  val nameLocationID: String get() {
    return this.name + (this.tankEntity?.locationID ?: "")
  }

  fun priceEnable(): Boolean {
    return (unitPriceEnabled == 1)
  }

  fun wmEnable(): Boolean {
    return (w_n_m_enabled == 1)
  }

  /**
   * With timerLock 30000 ms after now, this returns 30000, and it turns negative once the deadline
   * passes. It returns 0 when no lock is set, or when listProductLCR has items and force is false.
   */
  fun getTimeLockRelay(force: Boolean = false): Long {
    return if ((this.listProductLCR.isNullOrEmpty() || force) && timerLock != 0L) {
      timerLock - System.currentTimeMillis()
    } else 0
  }

  /**
   * Inactive if the lock is still running, or the tank's subscription or status is 0. A null tank
   * fails both checks.
   */
  fun inActivateRelay(force: Boolean = false): Boolean {
    return (this.listProductLCR.isNullOrEmpty() || force) && (getTimeLockRelay(force) > 0 ||
        tankEntity?.subscription == 0 || tankEntity?.status == 0)
  }

  override fun toString(): String {
    return "relayId='$relayId', " +
        "deviceID=$deviceID, " +
        "name='$name', " +
        "kfactor=$kfactor, " +
        "serial=$serial, " +
        "w_n_m_enabled=$w_n_m_enabled, " +
        "unit=$unit, " +
        "port=$port, " +
        "tankID=$tankID, " +
        "isLocked=$isLocked, " +
        "timerLock=$timerLock, " +
        "tankOffset=${tankOffset}," +
        "Tank:$tankEntity"
  }

  /**
   * Keys are the Kotlin names, not the Gson names, and the tank is left out. A null value is
   * dropped, because JSONObject.put with null removes the key.
   */
  @Throws(JSONException::class)
  fun toJsonString(): String {
    val jsonObject = JSONObject()
    jsonObject.put("relayId", relayId)
    jsonObject.put("deviceID", deviceID)
    jsonObject.put("name", name)
    jsonObject.put("kfactor", kfactor)
    jsonObject.put("cbFw", cbFw)
    jsonObject.put("serial", serial)
    jsonObject.put("w_n_m_enabled", w_n_m_enabled)
    jsonObject.put("in_calibration", in_calibration)
    jsonObject.put("device_status", device_status)
    jsonObject.put("unit", unit)
    jsonObject.put("port", port)
    jsonObject.put("unitPriceEnabled", unitPriceEnabled)
    jsonObject.put("tankID", tankID)
    jsonObject.put("nameLocationID", nameLocationID)
    jsonObject.put("isLocked", isLocked)
    jsonObject.put("timerLock", timerLock)
    jsonObject.put("tankOffset", tankOffset)
    jsonObject.put("isNetworkPump", isNetworkPump())
    return jsonObject.toString()
  }

  /**
   * Five ports per unit. Unit 1, port 0 gives 0 (OFFSET_CB_1). Unit 2, port 3 gives 8. Unit 21,
   * port 1 gives 101 (OFFSET_CB_2).
   */
  val tankOffset: Int get() {
    return (unit - 1) * 5 + port
  }

  /**
   * Fallback order: the relay's own ID, then the tank's deviceID, then the tank's device ID.
   */
  fun getDeviceIDRelay(): String? {
    return this.deviceID ?: this.tankEntity?.deviceID ?: this.tankEntity?.device?.id
  }

  /**
   * CB2 is tested before CB, so a relay passing both gets "6".
   */
  val deviceType: String get() {
    return if (isCB2()) "6" else if (isCB) "1" else "2"
  }

  /**
   * At offset 0, a CB2 relay reads switchState1 and returns 48120 when it is off. Other relays
   * read switchState and return 206. At offset 101, an off switchState2 gives 48120. Any other
   * state, null state or offset gives null.
   */
  fun switchOff(shadow: DeviceInfo? = null): Int? {
    shadow ?: return null
    return when (tankOffset) {
      OFFSET_CB_1 -> {
        val switchState = if (isCB2()) shadow.switchState1 else shadow.switchState
        // Because of the upper-casing, "off" and "Off" match SWITCH_OFF as well.
        if (switchState?.uppercase() == SWITCH_OFF) (if (!isCB2()) 206 else 48120)
        else null
      }
      OFFSET_CB_2 -> {
        if (shadow.switchState2?.uppercase() == SWITCH_OFF) 48120
        else null
      }
      else -> null
    }
  }

  fun getCompanyName(): String {
    return this.tankEntity?.companyName ?: ""
  }

  fun getCompanyID(): String {
    return this.tankEntity?.companyID ?: ""
  }

  fun getLocationName(): String {
    return this.tankEntity?.locationFull ?: ""
  }

  fun getLocationID(): String {
    return this.tankEntity?.locationID ?: ""
  }

  fun getProductName(): String {
    // The product object's name comes before the tank's flat productName.
    return this.tankEntity?.product?.name ?: tankEntity?.productName ?: ""
  }

  fun getProductID(): String {
    return this.tankEntity?.product?.id ?: tankEntity?.productID ?: ""
  }

  fun getDeviceName(): String {
    return this.tankEntity?.deviceName ?: this.tankEntity?.device?.name ?: ""
  }

  /**
   * Unlike getDeviceIDRelay, this skips the relay's own deviceID and returns "" instead of null.
   */
  fun getDeviceIDFilter(): String {
    return this.tankEntity?.deviceID ?: this.tankEntity?.device?.id ?: ""
  }
}
