package android.fuelcloud.databases

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.utils.getCreatedDate
import android.location.Location
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.Gson
import java.io.Serializable
import org.json.JSONObject

/**
 * The state of one activated pump, one row per relay in `pump_activate`: what was started on it,
 * its timers, the pumped volume and the transactions finished in this activation
 * (listTransaction). It is written on every change so a pump can be resumed after the Wi-Fi drops
 * or the app restarts. A pump with the all-zero serial that is not an LCR is the demo pump, whose
 * transaction is simulated here.
 */
@Entity(tableName = "pump_activate")
class PumpActivateEntity(
    @PrimaryKey var relayID: String,
    var relayName: String = "",
    var deviceID: String = "",
    var tankID: String = "",
    var tankOffset: Int = 0,
    var serial: String = "0000000000000000",
    var siteName: String = "",
    var productId: String = "",
    var productName: String = "",
    var unit: String = "",
    var lcrDevice: Boolean = false,
    var networkPump: Boolean = false,
    var mGroupId: Long = 0,
    var relaySessid: String? = null,
    var targetName: String? = null,
    var targetTankID: String? = null,
    var targetCompanyID: String? = null,
    var targetCompanyName: String? = null,
    var targetProductName: String? = null,
    var userId: String? = null,
    var mShiftID: String? = null,
    var presetValue: Double? = null,
    var capacity: Double = 0.0,
    var kFactor: Double = 0.0,
    var transactionId: String? = null,
    /** When the pump was last touched while not pumping (ms). */
    var inactivityTimer: Long = System.currentTimeMillis(),
    /** When the volume last changed while pumping (ms). */
    var inactivityPumpingTimer: Long = 0,
    /** The driver's fuel timer in minutes; 0 means none. */
    var fuelTimer: Long = 0,
    /** When pumping started or was resumed (ms). */
    var transactionTimer: Long = 0,
    var pumpVolume: Double = 0.0,
    var isPumping: Boolean = false,
    /** The device's activation timeout in seconds. */
    var timeOut: Long = 0,
    var lcrSaleName: String? = null,
    var deviceInfo: String? = null,
    var priceWithTax: Double = 0.0,
    var mPresetType: String? = null,
    var mPresetVolume: String? = null,
    var userRole: Int = 0,
    var showNoFlow: Boolean = false,
    var showInactivate: Boolean = false,
    var mMapFieldData: ArrayList<FieldEntity> = ArrayList(),
    var listTransaction: ArrayList<TransactionEntity> = ArrayList(),
    var sendEndPump: Boolean = false,
    var errorCodeShow: Int = 0,
    var priceEnable: Boolean = false,
    var needResume: Boolean = false,
    @ColumnInfo(defaultValue = "TRUE")
    var autoClose: Boolean = true,
    @ColumnInfo(name = "ip-connect", defaultValue = "'192.168.21.5'")
    var mIPConnect: String = "192.168.21.5"
) : Serializable {

    /** A new activation of a connected relay, from the relay, its tank and the device. */
    @Ignore
    constructor(
        relayID: String, nameRelay: String, deviceID: String, tankId: String, lcrDevice: Boolean,
        locationName: String, inventoryUnit: String, serial: String, tankOffset: Int, productID: String,
        productName: String, timeout: Long, kFactor: Double, inactivityPumpingTimer: Long,
        isNetwork: Boolean, deviceIP: String
    ) : this(
        relayID = relayID, relayName = nameRelay, deviceID = deviceID, tankID = tankId, tankOffset = tankOffset,
        serial = serial, siteName = locationName, productId = productID, productName = productName,
        unit = inventoryUnit, lcrDevice = lcrDevice, networkPump = isNetwork, kFactor = kFactor,
        inactivityPumpingTimer = inactivityPumpingTimer, timeOut = timeout, mIPConnect = deviceIP
    )

    /** Seconds of fuel time left while pumping, or null when the driver has no fuel timer. */
    val remainingFuel: Long?
        get() = if (fuelTimer > 0 && isPumping)
            maxOf(0L, fuelTimer * 60 - (System.currentTimeMillis() - transactionTimer) / 1000) else null

    /** Seconds left before an activated pump that has not started pumping times out. */
    val remainingActivate: Long?
        get() = if (timeOut > 0 && !isPumping)
            maxOf(0L, timeOut - (System.currentTimeMillis() - inactivityTimer) / 1000) else null

    /** The activation timeout as shown to the driver, in seconds. */
    val timeOutApp: Long
        get() = timeOut

    /** A transfer into another tank, not a fill of a vehicle. */
    fun tankTransfer(): Boolean = !targetTankID.isNullOrEmpty()

    /** The pump is reached over the device's own access point, not over the site network. */
    fun connectAPMode(): Boolean = mIPConnect.isEmpty() || mIPConnect == "192.168.21.5"

    /** The error code left to show for this pump; it is shown once. */
    fun returnErrorCode(): Int {
        val code = errorCodeShow
        errorCodeShow = 0
        return code
    }

    /**
     * Starts this activation's transaction and returns the row to store for it: read from the
     * start command (the keys it shares with a device transaction), under the device's transaction
     * id (or the command's trans_id for the demo pump), completed from the relay's tank, the
     * driver and the location. The activation takes the transaction, the driver, the target
     * (vehicle or tank) and restarts its pumping timers.
     */
    fun startPump(
        relay: RelayEntity?, startPumpInfo: Any?, transaction: TransactionEntity?, jsonStart: JSONObject,
        options: JSONObject?, user: UserEntity?, location: Location?
    ): TransactionEntity? {
        val now = System.currentTimeMillis()
        // The command's fields are answers ({id: answer}), not field rows; the driver's are used.
        val command = JSONObject(jsonStart.toString()).apply { remove("fields") }
        val row = Gson().fromJson(command.toString(), TransactionEntity::class.java)
        row.id = transaction?.id?.takeIf { it.isNotEmpty() } ?: jsonStart.optString("trans_id")
        if (row.id.isEmpty()) return null
        row.relayID = relayID
        if (row.serial.isNullOrEmpty()) row.serial = serial
        if (row.tankId.isNullOrEmpty()) row.tankId = tankID
        if (row.deviceId.isNullOrEmpty()) row.deviceId = deviceID
        if (row.driverId.isNullOrEmpty()) row.driverId = user?.id
        if (row.tankUnit.isNullOrEmpty()) row.tankUnit = unit
        row.tankOffset = tankOffset
        row.fields = user?.fields
        row.tankName = relay?.tankEntity?.name
        row.productID = productId
        row.productName = productName
        row.siteName = siteName
        row.price = relay?.tankEntity?.price
        row.tax = relay?.tankEntity?.taxRatePerUnit
        if (location != null) {
            row.latitude = location.latitude.toString()
            row.longitude = location.longitude.toString()
        }
        row.created = transaction?.created ?: (now / 1000)
        row.createdTime = now
        row.createdString = getCreatedDate()
        row.startEpoc = transaction?.startEpoc ?: (now / 1000)
        row.startTotalizer = transaction?.startTotalizer ?: row.startTotalizer
        row.lcrSaleNumber = transaction?.lcrSaleNumber
        row.lcrDecimal = transaction?.lcrDecimal
        row.preVolume = transaction?.preVolume ?: 0.0
        row.volume = transaction?.volume ?: 0.0
        row.pumpStatus = "pump_on"
        row.sRegisterName = relayName

        transactionId = row.id
        userId = user?.id
        lcrSaleName = row.lcrSaleNumber
        if (jsonStart.has("volume_limit")) presetValue = jsonStart.optDouble("volume_limit")
        when (startPumpInfo) {
            is VehicleEntity -> targetName = startPumpInfo.name
            is TankEntity -> {
                targetName = startPumpInfo.name
                targetTankID = startPumpInfo.id
                targetCompanyID = startPumpInfo.companyID
                targetCompanyName = startPumpInfo.companyName
                targetProductName = startPumpInfo.product?.name ?: startPumpInfo.productName
            }
        }
        relay?.let {
            priceEnable = it.priceEnable()
            priceWithTax = it.tankEntity?.getPriceWithTax() ?: 0.0
        }
        deviceInfo = options?.toString()
        fuelTimer = user?.fuelTimer ?: 0
        transactionTimer = now
        inactivityPumpingTimer = now
        pumpVolume = 0.0
        sendEndPump = false
        needResume = true
        return row
    }

    /**
     * Files a finished transaction under this activation (replacing one with the same id) and
     * marks it finished, so it is uploaded and listed in the summary.
     */
    fun addTransaction(transaction: TransactionEntity): TransactionEntity {
        transaction.tranFinish = true
        if (transaction.relayID.isNullOrEmpty()) transaction.relayID = relayID
        if (transaction.serial.isNullOrEmpty()) transaction.serial = serial
        if (transaction.tankUnit.isNullOrEmpty()) transaction.tankUnit = unit
        listTransaction.removeAll { it.id == transaction.id }
        listTransaction.add(transaction)
        return transaction
    }

    /**
     * One second of the demo pump: the volume grows by DEMO_FLOW up to the preset, where the
     * transaction closes (close reason 0).
     */
    fun dataDemoPump(callBack: IResponseCommand<TransactionEntity>?) {
        val preset = presetValue ?: 0.0
        pumpVolume += DEMO_FLOW
        val finished = preset > 0 && pumpVolume >= preset
        if (finished) pumpVolume = preset
        inactivityPumpingTimer = System.currentTimeMillis()
        callBack?.response(ResponseError.SUCCESS, demoTransaction(if (finished) 0 else null))
    }

    /** Ends the demo transaction at the volume pumped so far. */
    fun endDemo(callBack: IResponseCommand<TransactionEntity>?) {
        callBack?.response(ResponseError.SUCCESS, demoTransaction(0))
    }

    private fun demoTransaction(closeReason: Int?): TransactionEntity {
        val transaction = TransactionEntity()
        transaction.id = transactionId ?: ""
        transaction.relayID = relayID
        transaction.serial = serial
        transaction.tankOffset = tankOffset
        transaction.volume = pumpVolume
        transaction.startEpoc = transactionTimer / 1000
        transaction.closeReason = closeReason
        if (closeReason != null) {
            transaction.pumpStatus = "pump_off"
            transaction.endEpoc = System.currentTimeMillis() / 1000
        } else transaction.pumpStatus = "pump_on"
        return transaction
    }

    companion object {
        /** Volume the demo pump delivers per second. */
        const val DEMO_FLOW = 0.5
    }
}
