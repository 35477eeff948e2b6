/*
 * Keeps the list of live device connections, opening a socket-backed connection per relay and
 * answering each command by looking up the ready connection for a relay id. startConnectDevice
 * builds an LCRConnection or CBConnection; demo pumps are added to the list immediately, while
 * other connections are added only once their connect callback reports success. Every send method
 * first calls readyConnect, then either delegates to the found connection (often only when it is a
 * CBConnection) or answers the caller with a fixed fallback result. Connection errors come back
 * through responseDevice, which closes the analytics tracking entry, removes the connection
 * through stopConnectDevice and notifies the main callback. The list is guarded by synchronizing
 * on the list object itself.
 */
package android.fuelcloud.sockets.connections

import android.content.Context
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionDao
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.ConnectToCBEvent
import android.fuelcloud.firebase.FirebaseLogEvents
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.CallBackResponseMain
import android.fuelcloud.interfaces.DeviceResponse
import android.fuelcloud.interfaces.IConnection
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseCommandErrorCode
import android.fuelcloud.interfaces.IResponseGetStatusInstallingOS
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.interfaces.ResponseUpdateFirmware
import android.fuelcloud.interfaces.ResponseUpdateOS
import android.fuelcloud.sockets.cloudbox.CBConnection
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.sockets.lcr.LCRConnection
import android.fuelcloud.utils.DebugLog
import java.io.File
import java.util.ConcurrentModificationException
import org.json.JSONObject

/**
 * @Brief: Device class Connect to Socket and Init device, keep-alive and goodbye connection
 */
class DeviceManager(val type: TypeConnect = TypeConnect.DRIVER) : IConnection {

    //Instance Connection
    private val deviceList = ArrayList<DeviceConnection>()
    /**
     * Main listener that is told when a listed connection reports an error; it is used only from
     * responseDevice, so failures before setDeviceCallBack reach no one.
     */
    private var mObjectCallBack: CallBackResponseMain? = null
    /**
     * Handed only to LCRConnection at creation time, so setDaoTransaction must run before
     * startConnectDevice for an LCR relay to receive it.
     */
    private var mTransactionDao: TransactionDao? = null

    //Ready Connect with type like device, pump
    fun readyConnect(relayId: String?, forGetTrans: Boolean = false): DeviceConnection? {
        // Null or empty ids never match, so every caller falls back to its "not connected" branch
        // for them.
        if (relayId.isNullOrEmpty()) {
            return null
        }
        // deviceList is a plain ArrayList that the connection callbacks also change, so it is
        // searched under its own lock.
        try {
            // forGetTrans picks the readiness test: isReadyGetTrans for transaction-fetch
            // connections, isReadyConnect otherwise; the first matching entry wins, so with
            // duplicates only the earliest is ever used.
            return synchronized(deviceList) { if (forGetTrans) {
                deviceList.firstOrNull {
                    it.isReadyGetTrans(relayId)
                }
            } else {
                deviceList.firstOrNull {
                    it.isReadyConnect(relayId)
                }
            } }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        // Reached when a caught list exception interrupts the search, which makes the relay look
        // unconnected rather than failing the caller.
        return null
    }

    //Set CallBack main device
    fun setDeviceCallBack(callBack: CallBackResponseMain) {
        mObjectCallBack = callBack
    }

    fun getCallBackDevice(): CallBackResponseMain? {
        return mObjectCallBack
    }

    //Set Dao Transaction
    fun setDaoTransaction(transactionDao: TransactionDao?) {
        mTransactionDao = transactionDao
    }

    //Start Connect Socket
    override fun startConnectDevice(context: Context?, typeConnect: TypeConnect, relayEntity: RelayEntity, callBack: CallBackConnectDevice) {
        DebugLog.i("startConnectDevice:" + relayEntity.serial)
        // Tracking is keyed by relayId and skipped for GET_TRANSACTION connects; responseDevice
        // later ends and clears the same entry.
        if (typeConnect != TypeConnect.GET_TRANSACTION) {
            val connectToCBEvent = ConnectToCBEvent()
            connectToCBEvent.initData()
            connectToCBEvent.setRelayConnect(relayEntity)
            connectToCBEvent.typeConnect(typeConnect)
            FirebaseLogEvents.mConnectTracking[relayEntity.relayId] = connectToCBEvent
        }
        // The DAO goes only to LCR connections; CB connections are built without it.
        val deviceConnection: DeviceConnection = if (relayEntity.isLCR) {
            LCRConnection(relayEntity, typeConnect, mTransactionDao)
        } else {
            CBConnection(relayEntity, typeConnect)
        }
        // Wiring responseDevice here means errors from this connection reach responseError even
        // before it is added to the list.
        deviceConnection.lisDeviceResponse(responseDevice)
        // A demo pump skips the socket connect entirely: it is listed at once and success is
        // reported with null disclaimer, device and pump data.
        if (relayEntity.isDemoPump) {
            synchronized(deviceList) {
                val isAdd = deviceList.firstOrNull {
                    it.isReadyConnect(relayEntity.relayId)
                }
                // Prevents a second entry for the same relay, since readyConnect would only ever
                // return the first one.
                if (isAdd == null) {
                    deviceList.add(deviceConnection)
                }
            }
            callBack.onConnectSuccess(null, null, null)
        } else {
            deviceConnection.startConnectDevice(
                relayEntity, typeConnect,
                object : CallBackConnectDevice {
                    override fun onConnectSocketSuccess() {
                        callBack.onConnectSocketSuccess()
                    }

                    override fun onConnectSuccess(disclaimerInfo: JSONObject?, deviceInfo: JSONObject?, pumpsInfo: List<*>?) {
                        //ADD Device to memory
                        synchronized(deviceList) {
                            // readyConnect locks deviceList again; JVM monitors are reentrant, so
                            // this nested lock on the same thread does not block.
                            val isAdd = readyConnect(relayEntity.relayId)
                            if (isAdd != null) {
                                DebugLog.i("HAS  Device")
                            } else {
                                DebugLog.i("Add  Device")
                                try {
                                    deviceList.add(deviceConnection)
                                } catch (e: ArrayIndexOutOfBoundsException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // Success is forwarded whether the connection was newly added or an
                        // existing one was already present; in the latter case the new connection
                        // object is not listed.
                        callBack.onConnectSuccess(disclaimerInfo, deviceInfo, pumpsInfo)
                    }

                    override fun onFailed(error: ResponseError?, code: Int?, message: String?, detail: String?) {
                        DebugLog.i("ConnectDevice Failed:" + error)
                        callBack.onFailed(error, code, message, detail)
                    }

                    // The caller's beginConnectWifi is not forwarded.
                    override fun beginConnectWifi() {

                    }

                }
            )
        }
    }

    /*
    * Send Request & Stop Connction Socket
    * */
    override fun stopConnectDevice(relayID: String, sync: Boolean): Boolean {
        //Check Item Of List from Socket Stop Connect
        DebugLog.e("Device Manager Stop Connect:" + relayID + " ||List_Count:" + deviceList.size + " ||Sync:" + sync + " ||type:" + type)
        try {
            // sync is passed as forGetTrans, so it chooses which readiness test finds the entry;
            // false is returned only when no entry matches, and true otherwise, even if a list
            // exception was caught.
            val forceStop = readyConnect(relayID, sync) ?: return false
            forceStop.apply {
                // Cached device info and the listener are cleared before stopConnect, so
                // responseDevice no longer receives reports from this connection while it shuts
                // down.
                mDeviceInfoJson = null
                lisDeviceResponse(null)
                stopConnect()
                // Removal happens last and under the lock, after the connection is stopped.
                synchronized(deviceList) { deviceList.remove(forceStop) }
            }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        return true
    }

    override fun sendStartPump(relayID: String, rawRequest: JSONObject, callback: IResponseCommandErrorCode?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            // Once a ready connection is found the callback is left to it; START_PUMP_FAILED is
            // sent only when none is found.
            startPump(false, rawRequest, callback)
            isCallBack = false
        }
        if (isCallBack) {
            callback?.response(ResponseError.START_PUMP_FAILED, 0, "", null)
        }
    }

    override fun sendResumeTransaction(relayID: String, transactionID: String, idPump: Int, callback: IResponseCommand<TransactionEntity>?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            resumePump(transactionID, idPump, callback)
            isCallBack = false
        }
        if (isCallBack) {
            // FAILED with no entity is the answer when the relay has no ready connection.
            callback?.response(ResponseError.FAILED, null)
        }
    }

    override fun sendEndPump(relayID: String, pumpID: Int, callback: IResponseCommand<TransactionEntity>?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            endPump(pumpID, callback)
            isCallBack = false
        }
        if (isCallBack) {
            // With no ready connection, the end-pump caller receives TANK_OFFSET_ERROR and a null
            // entity.
            callback?.response(ResponseError.TANK_OFFSET_ERROR, null)
        }
    }

    override fun sendGetTransaction(relayID: String, transactionID: String, callback: IResponseCommand<TransactionEntity>?) {
        readyConnect(relayID)?.apply {
            // Only CB connections serve this request; for a missing relay or an LCR connection the
            // callback is never called, as also holds for sendDeleteAllError and
            // sendGetAllTransaction.
            if (this is CBConnection) {
                getTransactionById(transactionID, callback)
            }
        }
    }

    override fun sendDeleteAllError(relayID: String, callback: IResponse?) {
        readyConnect(relayID)?.apply {
            if (this is CBConnection) {
                deleteAllErrors(callback)
            }
        }
    }

    override fun sendUpdateFW(relayID: String, fileFw: File, callback: ResponseUpdateFirmware) {
        // onError runs only when no ready connection is found; a ready non-CB connection gets no
        // response.
        val item = readyConnect(relayID)
        item?.let {
            if (it is CBConnection) {
                it.sendUpdateFirmware(fileFw, callback)
            }
        } ?: let {
            callback.onError("")
        }
    }

    /**
     * Same lookup as sendUpdateFW: onError(500, "") only when no ready connection exists, nothing
     * for a ready non-CB one.
     */
    override fun sendUpdateOS(relayID: String, fileOS: File, isForce: Boolean, callback: ResponseUpdateOS) {
        val item = readyConnect(relayID)
        item?.let {
            if (it is CBConnection) {
                it.sendUpdateOS(isForce, fileOS, callback)
            }
        } ?: let {
            callback.onError(500, "")
        }
    }

    override fun sendGetAllTransaction(relayID: String, callback: IResponseCommand<ArrayList<TransactionEntity>>?) {
        val item = readyConnect(relayID)
        item?.let {
            if (it is CBConnection) {
                // The second argument is passed as null.
                it.getAllTransaction(callback, null)
            }
        }
    }

    override fun sendGetTankInfo(relayID: String, pumpID: Int, callback: IResponseCommand<JSONObject>?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            if (this is CBConnection) {
                isCallBack = false
                getTankInfo(pumpID, callback)
            }
        }
        // Without a CB connection the caller gets SUCCESS with an empty JSONObject, not an error.
        if (isCallBack) {
            callback?.response(ResponseError.SUCCESS, JSONObject())
        }
    }

    override fun getDeviceInfo(relayID: String): JSONObject? {
        val item = readyConnect(relayID)
        item?.let {
            DebugLog.e("DeviceInfo Json:" + it.mDeviceInfoJson)
            // Returns the connection's cached info, which stopConnectDevice nulls when it stops
            // that connection.
            return it.mDeviceInfoJson
        } ?: let {
            DebugLog.e("getDeviceInfo Null:" + relayID)
            return null
        }
    }

    override fun sendTransactionDevice(relayID: String, pumpID: Int, callback: IResponseCommand<TransactionEntity>?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            // Works for both connection kinds, since getVolumeDevice is called without a type
            // check.
            this.getVolumeDevice(pumpID, callback)
            isCallBack = false
        }
        if (isCallBack) {
            callback?.response(ResponseError.FAILED, null)
        }
    }

    override fun sendRemoveTransaction(relayID: String, transactionId: String, callback: IResponseCommand<String>?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            if (this is CBConnection) {
                isCallBack = false
                removeTransaction(transactionId, callback)
            }
        }
        if (isCallBack) {
            // Without a CB connection the caller receives NONE together with the same
            // transactionId it passed in.
            callback?.response(ResponseError.NONE, transactionId)
        }
    }

    override fun resetDevice(relayID: String, callback: IResponse?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            if (this is CBConnection) {
                isCallBack = false
                // this@apply is the found connection; once the device answers, it is removed from
                // the list whatever the result, then the answer is forwarded.
                resetDevice(object : IResponse {
                    override fun response(e: ResponseError, any: String?) {
                        try {
                            synchronized(deviceList) { deviceList.remove(this@apply) }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        callback?.response(e, any)
                    }
                })
            }
        }
        if (isCallBack) {
            callback?.response(ResponseError.FAILED, "")
        }
    }

    override fun startUpgrade(relay: RelayEntity, fileName: String, response: IResponse?) {
        var isCallBack = true
        readyConnect(relay.relayId)?.apply {
            if (this is CBConnection) {
                isCallBack = false
                // The wrapper only forwards the result; unlike resetDevice, the connection stays
                // listed.
                startUpgrade(relay, fileName, object : IResponse {
                    override fun response(e: ResponseError, any: String?) {
                        response?.response(e, any)
                    }

                })
            }
        }
        if (isCallBack) {
            response?.response(ResponseError.FAILED, "")
        }
    }

    override fun sendReboot(type: String, relayID: String, response: IResponseStatus<JSONObject>?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            if (this is CBConnection) {
                isCallBack = false
                // The type parameter here shadows the manager's own type property, and it is
                // passed through to the connection as given.
                sendReboot(type, object : IResponseStatus<JSONObject> {
                    override fun response(e: ResponseError, item: JSONObject?) {
                        // As with resetDevice, the connection is dropped from the list on any
                        // reply before the caller is answered.
                        synchronized(deviceList) { deviceList.remove(this@apply) }
                        response?.response(e, item)
                    }
                })
            }
        }

        if (isCallBack) {
            response?.response(ResponseError.FAILED, null)
        }
    }

    override fun getProgressInstallOS(relay: RelayEntity, isLostConnect: Boolean, callback: IResponseGetStatusInstallingOS?) {
        var isCallBack = true
        readyConnect(relay.relayId)?.apply {
            if (this is CBConnection) {
                isCallBack = false
                getProgressInstallOS(relay, isLostConnect, object : IResponseGetStatusInstallingOS {
                    override fun updatingOS(error: ResponseError, progress: Int, re: Int, check: Int, time: Int, upgradeStatus: String) {
                        callback?.updatingOS(error, progress, re, check, time, upgradeStatus)
                    }
                })
            }
        }
        if (isCallBack) {
            // Only the error and message are given on the fallback path, so the other progress
            // fields take their interface defaults.
            callback?.updatingOS(ResponseError.FAILED, message = "failed")
        }
    }

    override fun disConnectDevice(relayID: String) {
        DebugLog.e("Device Manager Stop Connect:" + relayID)
        // Called with one argument, so sync takes the value declared on the interface.
        stopConnectDevice(relayID)
    }

    private val responseDevice: DeviceResponse = object : DeviceResponse {
        override fun responseError(relayId: String?, error: ResponseError?, mess: String?, jsonObject: JSONObject?) {
            DebugLog.e("Device response Error:" + relayId + "||Error:" + error + "||Message:" + mess + " ||type:" + type)
            // type is the manager's own connect type, not the failing connection's; a
            // GET_TRANSACTION manager never ends tracking entries.
            if (type != TypeConnect.GET_TRANSACTION) {
                val item = FirebaseLogEvents.mConnectTracking[relayId ?: ""]
                (item as? ConnectToCBEvent)?.endConnect(error == ResponseError.CONNECTION_CLOSE_MANUAL, mess)
                FirebaseLogEvents.clearTrackEvent(relayId)
            }
            // The main callback is notified only when stopConnectDevice finds and removes the
            // connection; for a null relayId the lookup uses an empty id, readyConnect returns
            // null, and no notification is sent.
            if (stopConnectDevice(relayId ?: "")) {
                mObjectCallBack?.onFailed(error, relayId)
            }
        }

        // Pump responses are ignored at this level.
        override fun responsePump(relayId: String?, responseType: ResponseError, transactionEntity: TransactionEntity?, jsonObject: JSONObject?) {

        }

    }

    override fun lcrEndShift(relayID: String, onSuccess: ResponseSelect<JSONObject?>?) {
        readyConnect(relayID)?.apply {
            // Shift end applies only to LCR connections; otherwise onSuccess is never called.
            if (this is LCRConnection) {
                endShift(onSuccess)
            }
        }
    }

    override fun submitLog(relayID: String, mContext: Context, onSuccess: ResponseSelect<Boolean>) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            if (this is CBConnection) {
                isCallBack = false
                submitLog(mContext, onSuccess)
            }
        }
        if (isCallBack) {
            // False is reported both when the relay is not connected and when it is an LCR
            // connection.
            onSuccess.onSuccess(false)
        }
    }

//Kiểm tra có kết nối hay không ko
    fun deviceAlive(relayID: String) : Boolean {
        // Uses the ordinary readiness test; readyGetTrans below is the equivalent for
        // transaction-fetch connections.
        val item = readyConnect(relayID)
        return item != null
    }

//Check keepAlive
    fun keepAlive(relayID: String) {
        readyConnect(relayID)?.apply {
            if (this is CBConnection) {
                // Only CB connections are sent a keep-alive; for others this does nothing.
                forceSendKeepAlive()
            }
        }
    }

    fun forceEndPump(relayID: String, onSuccess: ResponseSelect<JSONObject?>?) {
        readyConnect(relayID)?.apply {
            if (this is LCRConnection) {
                // Like lcrEndShift, only an LCR connection acts, and onSuccess gets no reply
                // otherwise.
                forceEndPump(onSuccess)
            }
        }
    }

    fun readyGetTrans(deviceID: String): Boolean {
        val connect = readyConnect(deviceID, true)
        return connect != null
    }

    fun disconnectGetTrans(deviceID: String) {
        DebugLog.e("PumpsManager-removePumpResume: fail 0.15")
        // Delegates with the single-argument form, so the readiness test used is the one chosen by
        // the interface's sync value rather than forced to the transaction-fetch check.
        stopConnectDevice(deviceID)
    }

    override fun checkTransactionExist(relayID: String, transactionId: String, callback: IResponseCommand<Boolean>?) {
        var isCallBack = true
        readyConnect(relayID)?.apply {
            if (this is CBConnection) {
                isCallBack = false
                checkTransactionExist(transactionId, callback)
            }
        }
        if (isCallBack) {
            // The fallback reports FAILED together with true, so a caller reading only the boolean
            // would treat the transaction as existing.
            callback?.response(ResponseError.FAILED, true)
        }
    }

    fun getSizeDeviceConnect(): Int {
        // Read without taking the list lock, so the count may be stale while connects or stops are
        // running.
        return deviceList.size
    }
}
