/*
 * Holds process-wide session state for the pump-activation flow in one singleton: the relay list
 * as LiveData, the selected relay and product, the activating user and relay IDs, and per-device
 * overheating errors. The activating user and relay IDs together form the key into
 * arrayTankTransfer, so currentTanksTransfer, removeTanksTransfer and screenUpPress depend on
 * those IDs being set first. clearActivatePump and stopConnectIgnitionAndOverheating hand work to
 * the app's pump service, and clearActivatePump then empties the activation fields.
 */
package android.fuelcloud.com.data

import android.content.Context
import android.fuelcloud.api.resmodel.HistoryTransactionModel
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.fcdevices.DevicesError
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.MDNSRepository
import android.fuelcloud.utils.NetworkHelper

import androidx.lifecycle.MutableLiveData

import org.json.JSONObject

object UserRepository {
    val listRelay: MutableLiveData<ArrayList<RelayEntity>> = MutableLiveData(ArrayList())
    private var isTransactionHitLimits = false
    /**
     * Recomputed on every read: relays sharing mRelaySelect's location ID that are flagged isLCR,
     * or null while listRelay holds no value.
     */
    val listProductLcr: List<RelayEntity>?
        get() = listRelay.value?.filter {
            it.nameLocationID == mRelaySelect?.nameLocationID && it.isLCR
        }

    fun setTransactionHitLimits(transactionHitLimits: Boolean) {
        isTransactionHitLimits = transactionHitLimits
    }

    // The stored limit flag only applies while offline
    fun isTransactionHitLimits(): Boolean {
        // The stored flag is not reset when the network returns, so it takes effect again whenever
        // the connection drops.
        if (!NetworkHelper.netAvailable) {
            DebugLog.e("isTransactionHitLimits:$isTransactionHitLimits")
            return isTransactionHitLimits
        }
        return false
    }

    var historyTransactionModel: HistoryTransactionModel? = null
    var driverTankLogin: UserEntity? = null

    @JvmName("driverTankLoginOf")
    fun getDriverTankLogin(): UserEntity? = driverTankLogin
    var mRelaySelect: RelayEntity? = null
    var mProductSelect: TankEntity? = null
    var mCurrentTargetPump: Any? = null

    val arrayTankTransfer = HashMap<String, List<*>>()

    /**
     * Keyed by device ID and filled by stopConnectIgnitionAndOverheating, where a later error for
     * the same device replaces the earlier one.
     */
    val devicesOverheating = HashMap<String, DevicesError>()

    var mCurrentRelayLogin: RelayEntity? = null
    var mCurrentDeviceInfo: JSONObject? = null
    var userIDActivate = ""
    var relayIDActivate = ""
    var showVehicle = true
        private set
    var showScan = false
        private set

    // Keyed by "<userIDActivate>-<relayIDActivate>"
    val currentTanksTransfer: List<*>?
        get() = arrayTankTransfer[userIDActivate + "-" + relayIDActivate]

    fun removeTanksTransfer() {
        arrayTankTransfer.remove(userIDActivate + "-" + relayIDActivate)
    }

    fun updateStateShow(
        isShowV: Boolean,
        isShowS: Boolean
    ) {
        DebugLog.e("updateStateShow:$isShowV - $isShowS")
        showVehicle = isShowV
        showScan = isShowS
    }

    fun clearActivatePump(context: Context?, isDisconnectFailed: Boolean = false, relayId: String? = "") {
        var relayIDActivate1 = relayId
        // A null or empty relayId, including the default "", falls back to relayIDActivate, so
        // clearActivatePump(ctx) with relayIDActivate "R1" removes R1.
        if (relayIDActivate1.isNullOrEmpty()) relayIDActivate1 = relayIDActivate
        DebugLog.e("clearActivatePump:$userIDActivate ||relayIDActivate:$relayIDActivate1")
        // On a failed disconnect only connectCBFailed runs, and the resolved relay ID is used just
        // for the log line.
        if (isDisconnectFailed) {
            FuelCloudApp.instance.pumpService?.connectCBFailed()
        } else {
            FuelCloudApp.instance.pumpService?.removePumpActivate(relayIDActivate1)
        }
        mCurrentRelayLogin = null
        driverTankLogin = null
        // After this reset the tank-transfer key becomes "-", so currentTanksTransfer reads only
        // an entry stored under that key.
        userIDActivate = ""
        relayIDActivate = ""
    }


    val screenUpPress: String
        get() {
            val vehicles = driverTankLogin?.vehicles
            val tanks = currentTanksTransfer

            // Exactly one vehicle and no pending tanks leads to Additional or Activate; anything
            // else, including a null driver whose vehicle count is null, leads to SelectTarget.
            return if ((vehicles?.size == 1) && (tanks.isNullOrEmpty())) {
                // Additional when hasAdditions(true) returns a non-empty result, otherwise
                // Activate.
                if ((driverTankLogin?.hasAdditions(true)
                        .isNullOrEmpty()
                ).not()
            ) ScreenSections.Additional.route else ScreenSections.Activate.route
            } else ScreenSections.SelectTarget.route
        }

    fun stopConnectIgnitionAndOverheating(deviceId: String? = null, message : String ?= null, status : Int ?= null) {
        // An error is recorded only when deviceId is given, and the stop uses the current login
        // relay's ID, which may be null.
        MDNSRepository.clearReceiver()
        deviceId?.let {
            devicesOverheating[it] = DevicesError(it, message, status)
        }
        FuelCloudApp.instance.pumpService?.stopConnectToDevice(mCurrentRelayLogin?.relayId)
    }
}
