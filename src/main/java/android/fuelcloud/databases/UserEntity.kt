/*
 * Holds one user's profile both as Room stores it in the user table and as Gson reads it from
 * JSON, with @Ignore fields kept only in memory. The fields getter rebuilds an ordered view of
 * rawFields on every read, and hasAdditions filters that view by vehicle or tank target. The
 * firmware checks compare versions from a device JSON reply against the server values held here.
 * They return a boolean for the OS and a FirmwareUpdate value for controller firmware, with the
 * public checkForceUpdateFW choosing the device branch before calling one of two private checks.
 */
package android.fuelcloud.databases

import android.annotation.SuppressLint
import android.fuelcloud.databases.model.LimitsModel
import android.fuelcloud.sockets.enums.FirmwareUpdate
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.versionCompare

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.instabug.library.Instabug

import java.io.Serializable

import org.json.JSONObject

@Entity(tableName = "user")
class UserEntity : Serializable {
    /**
     * Primary key, so a DAO insert replaces any stored row with the same id.
     */
    @PrimaryKey
    @SerializedName("id")
    var id: String = ""

    /**
     * Stored in the fields column in arrival order; callers read it through fields for display
     * order.
     */
    @SuppressLint("RestrictedApi")
    @ColumnInfo(name = "fields")
    @SerializedName("fields")
    var rawFields: List<FieldEntity>? = null

    /**
     * Builds a new list on each read. The first field labelled exactly Odometer, required or not,
     * goes first, then the other required fields, then the rest, each group in raw order. Null or
     * empty rawFields give null, not an empty list. Example: raw [A optional, Odometer required, B
     * required, Odometer optional] gives [Odometer, B, A, Odometer].
     */
    @get:SuppressLint("RestrictedApi")
    val fields: List<FieldEntity>?
        get() {
            var rawFields = rawFields
            if (rawFields?.isNotEmpty() == true) {
                // First odometer field goes first, then required fields, then the rest
                var mOdometer: FieldEntity? = null
                val mRequiredList = ArrayList<FieldEntity>()
                val mNoneRequiredList = ArrayList<FieldEntity>()
                val mResultList = ArrayList<FieldEntity>()
                rawFields?.forEach {
                    if (it.required == 1) {
                        if (it.label == "Odometer" && mOdometer == null)
                            mOdometer = it
                        else
                            mRequiredList.add(it)
                    } else {
                        if (it.label == "Odometer" && mOdometer == null)
                            mOdometer = it
                        else
                            mNoneRequiredList.add(it)
                    }
                }
                // Non-required fields go in first, required ones are then inserted at index 0
                // ahead of them, and the odometer goes ahead of all.
                if (mNoneRequiredList.isNotEmpty())
                    mResultList.addAll(mNoneRequiredList)
                if (mRequiredList.isNotEmpty())
                    mResultList.addAll(0, mRequiredList)
                if (mOdometer != null)
                    mResultList.add(0, mOdometer!!)
                return mResultList
            }
            return null
        }

    /**
     * Sets the raw list (rawFields is also the stored column). The ordered view is recomputed on
     * each read.
     */
    @SuppressLint("RestrictedApi")
    fun setFields(field: List<FieldEntity>?) {
        rawFields = field
    }

    /**
     * Logs every field, then keeps those with targetVehicle set when isVehicle is true, else those
     * with targetTank set. Each access to fields rebuilds the ordered list, and the result is null
     * when there are no raw fields.
     */
    fun hasAdditions(isVehicle: Boolean): List<FieldEntity>? {
        if (fields?.isNotEmpty() == true) {
            fields?.forEach {
                DebugLog.e("hasAdditions: ${it.label}||${it.required}||${it.id}||${it.targetVehicle}||${it.targetTank}||${it.value}")
            }
        }
        return if (isVehicle) {
            fields?.filter { it.targetVehicle }
        } else {
            fields?.filter { it.targetTank }
        }
    }

    /**
     * Where no ColumnInfo is given, Room uses the field name as the column name, e.g. pinen, which
     * the DAO looks up and deletes by.
     */
    @SerializedName("pinen")
    var pinen: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("twofa")
    var twofa: String? = null

    @SerializedName("sessid")
    var sessid: String? = null

    @ColumnInfo(name = "session_name")
    @SerializedName("session_name")
    var sessionName: String? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("name")
    var name: String? = null

    @ColumnInfo(name = "company_name")
    @SerializedName("company_name")
    var companyName: String? = null

    @ColumnInfo(name = "driver_type")
    @SerializedName("driver_type")
    var driverType: Int = 0

    @ColumnInfo(name = "firmware_minimum_version")
    @SerializedName("firmware_minimum_version")
    var firmwareMinimumVersion: String? = null

    @Ignore
    @SerializedName("vehicles")
    var vehicles: List<VehicleEntity>? = null

    @Ignore
    @SerializedName("tanks_access")
    var tanksAccess: ArrayList<String>? = null

    @ColumnInfo(name = "tanks_offline")
    @SerializedName("tanks_offline")
    var tanksOffline: List<TankEntity>? = ArrayList()

    @ColumnInfo(name = "is_allow_transfer")
    @SerializedName("is_allow_transfer")
    var mAllowTransfer: Int = 0

    /**
     * True only when is_allow_transfer is 1 and driverType is 1; any other value of either gives
     * false.
     */
    fun checkAllowtransfer(): Boolean {
        return mAllowTransfer == 1 && driverType == 1
    }

    /**
     * Stored, but has no SerializedName, so Gson maps it by its field name.
     */
    @ColumnInfo(name = "tanks_transfer")
    var tanksTransfer: List<TankEntity>? = ArrayList()

    @SerializedName("updated_at")
    var updated_at: Long? = null

    @ColumnInfo(name = "firmware_version")
    @SerializedName("firmware_version")
    var firmwareVersion: String? = null

    @ColumnInfo(name = "return_to_pump_screen")
    @SerializedName("return_to_pump_screen")
    var returnToPumpScreen: Int = 0

    @ColumnInfo(name = "fill_add_internal_asset")
    @SerializedName("fill_add_internal_asset")
    var fillAddInternalAsset: Int? = 0

    @ColumnInfo(name = "fill_add_customer_asset")
    @SerializedName("fill_add_customer_asset")
    var fillAddCustomerAsset: Int? = 0

    @ColumnInfo(name = "fuel_timer")
    @SerializedName("fuel_timer")
    var fuelTimer: Long? = null

    @ColumnInfo(name = "inventory_units")
    @SerializedName("inventory_units")
    var inventoryUnits: String? = null

    @SerializedName("language")
    var language: String? = null

    @ColumnInfo(name = "company_id")
    @SerializedName("company_id")
    var companyID: String? = null

    @ColumnInfo(name = "current_date_utc_timestamp")
    @SerializedName("current_date_utc_timestamp")
    var currentDateUtcTimestamp: Long? = null

    @ColumnInfo(name = "firmware_publish")
    @SerializedName("firmware_publish")
    var firmwarePublish: Int = 0

    @ColumnInfo(name = "firmware_forced")
    @SerializedName("firmware_forced")
    var firmwareForced: Int = 0

    @SerializedName("status")
    var status: String? = null

    @SerializedName("roles")
    var roles: String? = null

    @SerializedName("schedule")
    var schedule: List<ScheduleEntity>? = null

    @Ignore
    @SerializedName("os")
    var infoOS: InfoOS? = null

    @Ignore
    @SerializedName("fw")
    var infoFW: InfoFW? = null

    @ColumnInfo(name = "firmware_md5")
    @SerializedName("firmware_md5")
    var firmwareMd5: String? = null

    @ColumnInfo(name = "firmware_url")
    @SerializedName("firmware_url")
    var firmwareUrl: String? = null

    @ColumnInfo(name = "mini_version_os")
    @SerializedName("mini_version_os")
    var miniVersionOS: String = "0"

    /**
     * True only when deviceInfo and infoOS are both present, infoOS reports a forced update for
     * isForce, and versionCompare of the offered OS version against result.os_version is positive.
     * A missing result object leaves the current version null, and it is still compared.
     */
    fun checkForceUpdateOS(deviceInfo: JSONObject?, isForce: Boolean = false): Boolean {
        val updateOS = infoOS
        if (deviceInfo != null && updateOS != null) {
            val mResult = deviceInfo.optJSONObject("result")
            val currentVersion = mResult?.optString("os_version")
            DebugLog.e("CurrentVersion:$currentVersion ||UpdateVersion:${updateOS.version} ||deviceInfo:$mResult")
            if (updateOS.getIsForceUpdate(isForce)) {
                if (versionCompare(updateOS.version, currentVersion) > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Null input or a missing result object gives NONE. Otherwise it reads fw_version and
     * device_type and records hardware version and device type as Instabug user attributes. CB20
     * goes to the infoFW check, and CBLite goes to the minimum check with fw_lite_version and a
     * bundled minimum of 1.1.4. Any other type, including an empty one, goes to the minimum check
     * with fw_version and 3.57.74.
     */
    fun checkForceUpdateFW(jsonObject: JSONObject?, force: Boolean = false): FirmwareUpdate {
        jsonObject ?: return FirmwareUpdate.NONE
        DebugLog.e("jsonObject:$jsonObject")
        val mResult = jsonObject.optJSONObject("result") ?: return FirmwareUpdate.NONE
        var cbFwVersion = mResult.optString("fw_version", "")
        var cbMinVersion = "3.57.74"
        val deviceType = mResult.optString("device_type", "")
        val hwVersion = mResult.optString("hw_version", "")
        Instabug.setUserAttribute("hardware version", hwVersion)
        Instabug.setUserAttribute("device type", deviceType)
        DebugLog.e("Min:$firmwareMinimumVersion ||firmwareVersion:$firmwareVersion ||published:$firmwarePublish||forced:$firmwareForced ||deviceType:$deviceType ||cbFwVersion:$cbFwVersion ||jsonObject:$mResult")
        if (deviceType.isNotEmpty()) {
            return if (deviceType == "CB20") {
                checkForceUpdateCB2FW(cbFwVersion, force)
            } else if (deviceType == "CBLite") {
                cbFwVersion = mResult.optString("fw_lite_version", "")
                cbMinVersion = "1.1.4"
                checkForceUpdateFW(cbMinVersion, cbFwVersion, deviceType, force)
            } else
                checkForceUpdateFW(cbMinVersion, cbFwVersion, deviceType, force)
        }
        return checkForceUpdateFW(cbMinVersion, cbFwVersion, deviceType, force)
    }

    /**
     * Returns DRIVER_FORCE_CB2 only when infoFW exists, reports a forced update for force, and its
     * version compares above the device's fw_version; every other case gives NONE.
     */
    private fun checkForceUpdateCB2FW(cbFwVersion: String, force: Boolean = false): FirmwareUpdate {
        val updateFW = infoFW
        DebugLog.e("firmwareVersion:${updateFW?.version} ||published:$firmwarePublish||forced:${updateFW?.getIsForceUpdate(force)}||cbFwVersion:$cbFwVersion")
        if (updateFW?.getIsForceUpdate(force) == true) {
            if (versionCompare(updateFW.version, cbFwVersion) > 0) {
                return FirmwareUpdate.DRIVER_FORCE_CB2
            }
        }
        return FirmwareUpdate.NONE
    }

    /**
     * Works in two stages. If cbMinVersion compares above the device version, the result is
     * CB_LITE_DEFAULT or CB_DEFAULT when neither firmwareMinimumVersion nor firmwareVersion
     * compares above cbMinVersion, and DRIVER_FORCE otherwise. If not, the result is DRIVER_FORCE
     * when firmwareMinimumVersion compares above the device version. It is also DRIVER_FORCE when
     * firmwareVersion compares above it and either both firmwarePublish and firmwareForced are 1
     * or force is true, because && binds tighter than ||. Everything else is NONE.
     */
    private fun checkForceUpdateFW(
        cbMinVersion: String,
        cbFwVersion: String,
        deviceType: String,
        force: Boolean
    ): FirmwareUpdate {
        if (versionCompare(cbMinVersion, cbFwVersion) > 0) {
            return if (versionCompare(
                    firmwareMinimumVersion,
                    cbMinVersion
                ) <= 0 && versionCompare(firmwareVersion, cbMinVersion) <= 0
            ) {
                if (deviceType == "CBLite") {
                    FirmwareUpdate.CB_LITE_DEFAULT
                } else {
                    FirmwareUpdate.CB_DEFAULT
                }
            } else {
                FirmwareUpdate.DRIVER_FORCE
            }
        }
        // Example: a device at the bundled minimum skips the first stage. With
        // firmwareMinimumVersion not above it but firmwareVersion above it, publish 1 and forced 0
        // give NONE unless force is true.
        return if (versionCompare(firmwareMinimumVersion, cbFwVersion) > 0) {
            FirmwareUpdate.DRIVER_FORCE
        } else {
            if (versionCompare(firmwareVersion, cbFwVersion) > 0
                && (firmwarePublish == 1 && firmwareForced == 1 || force)
            ) {
                FirmwareUpdate.DRIVER_FORCE
            } else
                FirmwareUpdate.NONE
        }
    }

    /**
     * The JSON key accumulated maps to the column accumulatedEntity. Later fields also differ
     * between JSON and column: new_accumulated is stored as companyAccumulatedNetwork, new_limits
     * as companyLimitNetwork and limits as limitUser.
     */
    @ColumnInfo(name = "accumulatedEntity")
    @SerializedName("accumulated")
    var accumulatedEntity: AccumulatedEntity? = null

    @ColumnInfo(name = "accumulatedNetwork")
    @SerializedName("accumulated_network")
    var accumulatedNetwork: AccumulatedEntity? = null

    @ColumnInfo(name = "companyAccumulatedNetwork")
    @SerializedName("new_accumulated")
    var companyAccumulatedNetwork: AccumulatedEntity? = null

    @ColumnInfo(name = "companyLimitNetwork")
    @SerializedName("new_limits")
    var companyLimitNetwork: LimitsModel? = null

    @ColumnInfo(name = "limitNetwork")
    @SerializedName("limits_network")
    var limitNetwork: LimitsModel? = null

    @ColumnInfo(name = "limitUser")
    @SerializedName("limits")
    var limitUser: LimitsModel? = null
}
