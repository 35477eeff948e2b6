/*
 * A bound Android foreground service that keeps an in-memory list of PumpItem objects, one per
 * relay, and passes pump commands to a single DeviceManager. connectToDevice first asks
 * NetworkHelper for a network, then has DeviceManager open the socket; on success it adds a
 * PumpItem built from the saved PumpActivateEntity or from the relay and tank data.
 * startPumpDevice and endPumpDevice look the item up by relayID, then either take a local demo
 * path (default serial and not LCR) or send the command to the device. The removal methods stop
 * volume polling, drop items and may turn off Wi‑Fi when NetworkHelper.needDisconnect is set.
 * UserRepository.relayIDActivate picks out the active relay, and the failure and finish callbacks
 * installed by setCallbackDevice keep the list pruned.
 */
package android.fuelcloud.com.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.fuelcloud.com.R
import android.fuelcloud.com.utils.disConnectWifi
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.PumpActivateEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.CallBackResponseMain
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseCommandErrorCode
import android.fuelcloud.interfaces.IResponseGetStatusInstallingOS
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.interfaces.ResponseUpdateFirmware
import android.fuelcloud.interfaces.ResponseUpdateOS
import android.fuelcloud.sockets.connections.DeviceManager
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.location.Location
import android.os.Binder
import android.os.IBinder

import androidx.core.app.NotificationCompat

import java.io.File
import java.util.NoSuchElementException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Implements PumpInterface through endPump and removeTransaction; the rest of the public methods
 * are called on the instance clients get from LocalBinder.
 */
class PumpService : Service(), PumpInterface {
    private val TAG = "PumpService"

    /**
     * Hands this same service instance to clients that bind in the same process, so they call its
     * methods directly.
     */
    private val binder = LocalBinder()
    /**
     * Holds at most one PumpItem per relayID, because addPumpActivate skips relays that are
     * already present; lookups scan it in order.
     */
    private val listPumpActivate = arrayListOf<PumpItem>()
    private val deviceManager = DeviceManager()

    /**
     * Used both to create the channel and to build the notification, so the two must stay the same
     * id.
     */
    private val notificationChanel = "fc-app"

    inner class LocalBinder : Binder() {
        fun getService(): PumpService = this@PumpService
    }

    /**
     * Goes to the foreground at once by posting the notification.
     */
    override fun onCreate() {
        super.onCreate()
        showNotification()
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * Wraps the caller's callback so the service can prune its own list on failure before passing
     * the event on; with a null callBack the pruning still happens.
     */
    fun setCallbackDevice(callBack: CallBackResponseMain?) {
        deviceManager.setDeviceCallBack(object : CallBackResponseMain {
            override fun onFinishTransaction(transaction: TransactionEntity?, itemID: String?) {
                callBack?.onFinishTransaction(transaction, itemID)
            }

            override fun onFailed(responseError: ResponseError?, itemID: String?) {
                // A null itemID is searched as "", which matches only a relay whose relayID is
                // empty.
                val item = getPumpActivateByID(itemID ?: "")
                if (item != null) {
                    try {
                        item.stopGetVolume()
                        // The currently active relay stays in the list
                        if (itemID != UserRepository.relayIDActivate) {
                            listPumpActivate.remove(item)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                DebugLog.e("PumpService remove relay:$itemID")
                callBack?.onFailed(responseError, itemID)
            }
        })
    }

    /**
     * The result of connecting arrives only through callBackConnect; on success the relay is also
     * registered in listPumpActivate before the caller hears about it.
     */
    fun connectToDevice(
        relayEntity: RelayEntity,
        typeConnect: TypeConnect,
        appDatabase: AppDatabase,
        callBackConnect: CallBackConnectDevice
    ) {
        DebugLog.e("FuelCloudApp.getInstance().getPumpService()-connectToDevice")
        // The socket is opened inside the network request callback, so nothing connects until
        // NetworkHelper delivers a network.
        NetworkHelper.getInstance(this).requestNetworkCreateSocket {
            DebugLog.e("Network connect device:$it")
            // The transaction DAO is set before startConnectDevice so that the manager can store
            // transactions for this connection.
            deviceManager.setDaoTransaction(appDatabase.transactionDao())
            deviceManager.startConnectDevice(this, typeConnect, relayEntity, object : CallBackConnectDevice {
                override fun onConnectSocketSuccess() {
                    DebugLog.e("FuelCloudApp.getInstance().getPumpService()-onConnectSocketSuccess")
                    callBackConnect.onConnectSocketSuccess()
                }

                override fun onFailed(code: ResponseError?, typeConnect: Int?, message: String?, relayID: String?) {
                    DebugLog.e("FuelCloudApp.getInstance().getPumpService()-onFailed:" + code?.name)
                    callBackConnect.onFailed(code, typeConnect, message, relayID)
                }

                override fun onConnectSuccess(
                    relay: JSONObject?,
                    tank: JSONObject?,
                    build: List<*>?
                ) {
                    DebugLog.e("PumpService-onConnectSocketSuccess:${tank?.toString()}")
                    // A saved activation for this relay is reused; only when none exists is a new
                    // entity built from the relay and its tank.
                    val pumpActivate = appDatabase.pumpActivateDao().getById(relayEntity.relayId)
                    if (pumpActivate != null) {
                        addPumpActivate(pumpActivate, appDatabase)
                    } else {
                        val tankEntity = relayEntity.tankEntity
                        // The nested product object wins over the flat productID and productName
                        // fields, and both fall back to "" when the tank has neither.
                        val productId = tankEntity?.product?.id ?: tankEntity?.productID ?: ""
                        val productName = tankEntity?.product?.name ?: tankEntity?.productName ?: ""
                        addPumpActivate(PumpActivateEntity(relayID = relayEntity.relayId,
                            relayName = relayEntity.name,
                            deviceID = relayEntity.deviceID ?: "",
                            tankID = tankEntity?.id ?: relayEntity.tankID ?: "",
                            lcrDevice = relayEntity.isLCR,
                            siteName = tankEntity?.location?.name ?: "",
                            unit = tankEntity?.getInventoryUnit ?: "",
                            serial = relayEntity.serial ?: "0000000000000000",
                            tankOffset = relayEntity.tankOffset,
                            productId = productId,
                            productName = productName,
                            timeOut = tankEntity?.device?.timeout ?: 0L,
                            kFactor = relayEntity.kfactor,
                            inactivityPumpingTimer = System.currentTimeMillis(),
                            networkPump = relayEntity.isNetworkPump(),
                            mIPConnect = tank?.optString("local_ip") ?: "192.168.21.5"
                        ), appDatabase)
                    }
                    DebugLog.e("FuelCloudApp.getInstance().getPumpService() startConnectDevice Success")
                    callBackConnect.onConnectSuccess(relay, tank, build)
                }

                // Wi‑Fi connection progress is not reported to the caller.
                override fun beginConnectWifi() {}
            })
        }

    }

    /**
     * When the relay is already listed, nothing is replaced and the existing item keeps its older
     * entity.
     */
    fun addPumpActivate(pumpActivateEntity: PumpActivateEntity, appDatabase: AppDatabase) {
        DebugLog.e("FuelCloudApp.getInstance().getPumpService()-addPumpActivate")
        val item = getPumpActivateByID(pumpActivateEntity.relayID)
        if (item == null) {
            // The finish event is routed through whatever callback DeviceManager holds when the
            // transaction ends, and it passes the entity's deviceInfo as the item id instead of
            // its relayID.
            val newItem = PumpItem(pumpActivateEntity, null, appDatabase, onFinishTransaction = { transaction ->
                deviceManager.getCallBackDevice()?.onFinishTransaction(transaction, pumpActivateEntity.deviceInfo)
            })
            listPumpActivate.add(newItem)
            DebugLog.e("PumpsManager-addPumpActivate:${listPumpActivate.size}")
        } else {
            DebugLog.e("PumpsManager-Add:${listPumpActivate.size}")
        }
    }


    fun resumeTransaction(relayID: String, transactionId: String, timeout: Int, callBack: IResponseCommand<TransactionEntity>) {
        deviceManager.sendResumeTransaction(relayID, transactionId, timeout, callBack)
    }

    /**
     * The device's numeric code is dropped; the caller receives only the error and the
     * transaction.
     */
    fun getVolumeDevice(relayID: String, timeout: Int, callBack: IResponseCommand<TransactionEntity>) {
        deviceManager.sendTransactionDevice(relayID, timeout, object : IResponseCommand<TransactionEntity> {
            override fun response(message: ResponseError, transaction: TransactionEntity?, code: Int?) {
                callBack.response(message, transaction)
            }
        })
    }

    fun getTransactionById(relayID: String, transactionId: String, callBack: IResponseCommand<TransactionEntity>) {
        deviceManager.sendGetTransaction(relayID, transactionId, object : IResponseCommand<TransactionEntity> {
            override fun response(message: ResponseError, transaction: TransactionEntity?, code: Int?) {
                callBack.response(message, transaction)
            }
        })
    }

    /**
     * A null relayID returns null without asking the device manager.
     */
    fun getDeviceInfo(relayID: String?): JSONObject? {
        return relayID?.let { deviceManager.getDeviceInfo(it) }
    }

    /**
     * The it argument is not read here and is handed unchanged to PumpItem.startPump.
     */
    fun startPumpDevice(
        relay: RelayEntity?,
        jsonStartPump: JSONObject,
        it: Any?,
        userInfo: UserEntity?,
        location: Location?,
        appDatabase: AppDatabase,
        callBack: IResponseCommandErrorCode
    ) {
        val pumpItem = getPumpActivateByID(relay?.relayId ?: "")
        if (pumpItem != null) {
            // Demo pump: default serial and not an LCR device
            if (pumpItem.pumpActivateEntity.serial == "0000000000000000" && !pumpItem.pumpActivateEntity.lcrDevice) {
                pumpItem.startPump(relay, it, null, jsonStartPump, getDeviceInfo(pumpItem.pumpActivateEntity.relayID), userInfo, location, appDatabase)
                callBack.response(ResponseError.SUCCESS, null, null, null)
            } else {
                deviceManager.sendStartPump(pumpItem.pumpActivateEntity.relayID, jsonStartPump, object : IResponseCommandErrorCode {
                    override fun response(error: ResponseError, errorCode: Int?, message: String?, transaction: TransactionEntity?) {
                        // The item begins tracking the pump only after the device confirms; the
                        // callback gets every outcome, including failures.
                        if (error == ResponseError.SUCCESS) {
                            val jsonObject = getDeviceInfo(pumpItem.pumpActivateEntity.relayID)
                            pumpItem.startPump(relay, it, transaction, jsonStartPump, jsonObject, userInfo, location, appDatabase)
                        }
                        callBack.response(error, errorCode, message, transaction)
                    }
                })
            }
        } else
            callBack.response(ResponseError.CONNECTION_CLOSE, null, null, null)
    }

    /**
     * Unknown relays report CONNECTION_CLOSE, and demo pumps are ended locally by the entity
     * itself.
     */
    fun endPumpDevice(relayID: String, callBack: IResponseCommand<TransactionEntity>) {
        val item = getPumpActivateByID(relayID)
        if (item != null) {
            if (item.pumpActivateEntity.serial == "0000000000000000" && !item.pumpActivateEntity.lcrDevice) {
                item.pumpActivateEntity.endDemo(callBack)
            } else {
                DebugLog.e("EndPumpDevice relayID: ${item.pumpActivateEntity.relayID}")
                // When the current transaction is already pump_off or has a close reason, SUCCESS
                // is returned with that transaction and no end command is sent.
                if (item.mCurrentTransaction?.pumpStatus == "pump_off" || item.mCurrentTransaction?.closeReason != null) {
                    callBack.response(ResponseError.SUCCESS, item.mCurrentTransaction)
                } else {
                    deviceManager.sendEndPump(
                        item.pumpActivateEntity.relayID,
                        item.pumpActivateEntity.tankOffset,
                        callBack
                    )
                }
            }
        } else
            callBack.response(ResponseError.CONNECTION_CLOSE, null)
    }

    /**
     * Only the error reaches the caller; the returned transaction is dropped and the result string
     * is always "".
     */
    override fun endPump(relayID: String, timeout: Int, response: IResponse?) {
        deviceManager.sendEndPump(relayID, timeout, object : IResponseCommand<TransactionEntity> {
            override fun response(message: ResponseError, result: TransactionEntity?, code: Int?) {
                response?.response(message, "")
            }
        })
    }

    /**
     * On a good transfer the device is reset, and success is reported and the item removed
     * whatever the reset returns; a transfer error also removes the item.
     */
    fun sendUpdateFW(relayID: String, fileFw: File, update: ResponseUpdateFirmware?) {
        if (getPumpActivateByID(relayID) != null) {
            deviceManager.sendUpdateFW(relayID, fileFw, object : ResponseUpdateFirmware {
                override fun onSuccess() {
                    DebugLog.e("PumpsManager-resetDevice $relayID")
                    resetDevice(relayID, object : IResponse {
                        override fun response(message: ResponseError, result: String?) {
                            update?.onSuccess()
                            removePumpActivate(relayID)
                        }
                    })
                }

                override fun onError(message: String) {
                    update?.onError(message)
                    removePumpActivate(relayID)
                }

                override fun transferred(num: Int) {
                    update?.transferred(num)
                }
            })
        } else {
            // A relay that is not in the list gets onError with an empty message and no transfer
            // is attempted.
            update?.onError("")
        }
    }


    /**
     * Unlike firmware updates, an OS update neither resets the device nor removes the item.
     */
    fun sendUpdateOS(relayID: String, fileOS: File, isLT: Boolean, update: ResponseUpdateOS?) {
        if (getPumpActivateByID(relayID) != null) {
            deviceManager.sendUpdateOS(relayID, fileOS, isLT, object : ResponseUpdateOS {
                override fun onSuccess() {
                    DebugLog.e("PumpsManager-sendUpdateOS $relayID")
                    update?.onSuccess()
                }

                override fun onError(code: Int, message: String) {
                    update?.onError(code, message)
                }

                override fun transferred(num: Int) {
                    update?.transferred(num)
                }
            })
        } else {
            // A relay that is not in the list is reported with code 500 and an empty message.
            update?.onError(500, "")
        }
    }


    fun getTankInfo(relayID: String, timeOut: Int, command: IResponseCommand<JSONObject>?) {
        deviceManager.sendGetTankInfo(relayID, timeOut, command)
    }

    fun resetDevice(deviceID: String, response: IResponse?) {
        DebugLog.e("PumpsManager-resetDevice $deviceID")
        deviceManager.resetDevice(deviceID, response)
    }

    fun startUpgrade(relayEntity: RelayEntity, filename: String, response: IResponse?) {
        DebugLog.e("PumpsManager-startUpgrade ${relayEntity.relayId}")
        deviceManager.startUpgrade(relayEntity, filename, response)
    }


    fun getProgressInstallOS(relay: RelayEntity, isLT: Boolean, response: IResponseGetStatusInstallingOS?) {
        deviceManager.getProgressInstallOS(relay, isLT, response)
    }

    fun sendReboot(type: String, deviceID: String, status: IResponseStatus<JSONObject>?) {
        deviceManager.sendReboot(type, deviceID, status)
    }

    fun setLCREndShift(relayID: String, shiftEndCallBack: ResponseSelect<JSONObject?>?) {
        deviceManager.lcrEndShift(relayID, shiftEndCallBack)
    }


    /**
     * The device connection is always stopped first. With more than one item, only the matching
     * item is dropped and Wi‑Fi is left alone. With zero or one item, the outcome depends on
     * whether the single item matches relayID: for example, list [A] with removePumpActivate(B)
     * keeps A while DeviceManager still reports a connection, and clears it otherwise.
     */
    fun removePumpActivate(relayID: String?) {

        DebugLog.e("PumpsManager-removePumpActivate relayID:$relayID ||needDisconnect: ${NetworkHelper.needDisconnect}||Size:${listPumpActivate.size}")
        stopConnectToDevice(relayID)
        if (listPumpActivate.size <= 1) {
            // On an empty list first() throws, item becomes null, and the else branch runs below
            // to clear the list and maybe turn off Wi‑Fi.
            val item = try {
                listPumpActivate.first()
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
                listPumpActivate.clear()
                null
            }
            if (item?.pumpActivateEntity?.relayID != relayID && listPumpActivate.isNotEmpty()) {
                if (deviceManager.getSizeDeviceConnect() == 0) {
                    if (NetworkHelper.needDisconnect) {
                        // The Wi‑Fi disconnect runs on the main dispatcher, and needDisconnect is
                        // reset only when it reports success, so a failed attempt is retried on
                        // the next removal.
                        CoroutineScope(Dispatchers.Main).launch {
                            disConnectWifi(this@PumpService, object : ResponseSelect<Boolean> {
                                override fun onSuccess(success: Boolean) {
                                    if (success) {
                                        NetworkHelper.needDisconnect = false
                                    }
                                }
                            })
                        }

                    }
                    listPumpActivate.clear()
                }

            } else {
                if (NetworkHelper.needDisconnect) {
                    CoroutineScope(Dispatchers.Main).launch {
                        disConnectWifi(this@PumpService, object : ResponseSelect<Boolean> {
                            override fun onSuccess(success: Boolean) {
                                if (success) {
                                    NetworkHelper.needDisconnect = false
                                }
                            }
                        })
                    }
                }
                // The matching single item stops polling before it is removed, and the list is
                // then cleared either way.
                item?.stopGetVolume()
                if (item != null) {
                    try {
                        listPumpActivate.remove(item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    DebugLog.e("PumpsManager-removePumpActivate 1 relayID:$relayID DONE")
                }
                listPumpActivate.clear()
            }
        } else {
            // A null or empty relayID in the multi-item case removes nothing from the list,
            // although the connection stop above has already run for a non-null relayID.
            if (!relayID.isNullOrEmpty()) {
                DebugLog.e("PumpService remove Pump Activate:$relayID")
                removePumpItem(relayID)
            }
        }

    }

    /**
     * A null relayID is ignored, so no stop command is sent.
     */
    fun stopConnectToDevice(relayID: String?) {
        DebugLog.e("PumpsManager Stop Connect To Relay:$relayID")
        if (relayID != null) {
            deviceManager.stopConnectDevice(relayID)
        }
    }

    /**
     * Unlike removePumpActivate, this keeps the device connection and never touches Wi‑Fi.
     */
    fun removePumpResume(relayID: String) {
        DebugLog.e("PumpService remove Pump Resume:$relayID")
        removePumpItem(relayID)
    }

    /**
     * Returns the first item whose entity has this relayID, or null when there is none or the scan
     * throws.
     */
    fun getPumpActivateByID(relayID: String): PumpItem? {
        return try {
            listPumpActivate.firstOrNull { it.pumpActivateEntity.relayID == relayID }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The JVM name is changed because this property's default getter would have the same signature
     * as the getPumpActivate() function.
     */
    @get:JvmName("pumpActivateOf")
    val pumpActivate: PumpItem?
        get() = getPumpActivate()

    /**
     * The active pump is the item whose relayID equals UserRepository.relayIDActivate, or null if
     * that relay is not listed.
     */
    fun getPumpActivate(): PumpItem? {
        return getPumpActivateByID(UserRepository.relayIDActivate)
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the service's state.
     */
    fun getAllPumps(): ArrayList<PumpItem> {
        return listPumpActivate
    }

    /**
     * Both timer updates touch only the active pump and do nothing when there is none.
     */
    fun updateInActivateTime() {
        getPumpActivate()?.pumpActivateEntity?.inactivityTimer = System.currentTimeMillis()
    }

    fun updateInActivatePumpingTime() {
        getPumpActivate()?.pumpActivateEntity?.inactivityPumpingTimer = System.currentTimeMillis()
    }

    /**
     * A missing relay or transaction id is answered with NONE and the transaction id (or "")
     * without contacting the device.
     */
    override fun removeTransaction(relayID: String?, transactionID: String?, callBack: IResponseCommand<String>?) {
        if (relayID.isNullOrEmpty() || transactionID.isNullOrEmpty())
            callBack?.response(ResponseError.NONE, transactionID ?: "")
        else
            deviceManager.sendRemoveTransaction(relayID, transactionID, callBack)
    }

    /**
     * The inactivity timer refreshed here belongs to the active pump, which may not be the relay
     * given to keepAlive.
     */
    fun keepAlive(relayID: String) {
        updateInActivateTime()
        deviceManager.keepAlive(relayID)
    }

    fun checkAlive(relayID: String): Boolean {
        return deviceManager.deviceAlive(relayID)
    }

    fun forceEndPump(relayID: String, shiftEndCallBack: ResponseSelect<JSONObject?>?) {
        deviceManager.forceEndPump(relayID, shiftEndCallBack)
    }

    /**
     * Wi‑Fi is turned off only when no pumps are listed, and the result is ignored, so
     * needDisconnect stays unchanged.
     */
    fun connectCBFailed() {
        if (listPumpActivate.size == 0)
            disConnectWifi(this, object : ResponseSelect<Boolean> {
                override fun onSuccess(success: Boolean) {
                }
            })
    }

    /**
     * With no relay the transaction is assumed to exist; otherwise the device's answer is passed
     * on as is, which may be null, and its error is ignored.
     */
    fun transactionExist(relayID: String?, transactionId: String, callBack: ResponseSelect<Boolean?>) {
        if (relayID != null) {
            deviceManager.checkTransactionExist(relayID, transactionId, object : IResponseCommand<Boolean> {
                override fun response(message: ResponseError, result: Boolean?, code: Int?) {
                    callBack.onSuccess(result)
                }
            })
        } else {
            callBack.onSuccess(true)
        }
    }

    /**
     * Called on every showNotification; Android treats creating an existing channel id as a no-op
     * for its importance.
     */
    fun createNotificationChannel() {
        val channel = NotificationChannel(notificationChanel, "Fuel Service", NotificationManager.IMPORTANCE_DEFAULT)
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    /**
     * Stops this service and then lets the base class handle the named intent.
     */
    override fun stopService(name: Intent?): Boolean {
        DebugLog.e("PumpsManager-stopService")
        stopSelf()
        return super.stopService(name)
    }

    /**
     * START_NOT_STICKY means the system does not restart the service after killing it, so the pump
     * list is not rebuilt on its own.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.e("onDestroy Service")
        // Volume polling and device connections are stopped for every item before the list is emptied.
        listPumpActivate.forEach {
            it.stopGetVolume()
            stopConnectToDevice(it.pumpActivateEntity.relayID)
        }
        listPumpActivate.clear()
    }

    /**
     * startForeground uses notification id 1; if it throws, the error is logged and the service
     * keeps running without foreground status.
     */
    fun showNotification() {
        createNotificationChannel()
        val notification = NotificationCompat.Builder(this, notificationChanel)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.the_future))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        try {
            startForeground(1, notification.build())
        } catch (e: Exception) {
            DebugLog.e("startForeground Error:" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Removing the app's task stops the service, which leads to onDestroy and its per-item
     * cleanup.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        DebugLog.e("onTaskRemoved")
        stopSelf()
    }

    /**
     * Stops polling and drops the matching item, but leaves its device connection open; an unknown
     * relayID does nothing.
     */
    fun removePumpItem(relayID: String) {
        getPumpActivateByID(relayID)?.let {
            it.stopGetVolume()
            try {
                listPumpActivate.remove(it)
            } catch (e: ArrayIndexOutOfBoundsException) {
                e.printStackTrace()
            }
            DebugLog.e("PumpsManager-removePumpResume:$relayID DONE")
        }
    }
}
