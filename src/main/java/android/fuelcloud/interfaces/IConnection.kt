/*
 * Declares what a connection layer offers for pump devices. startConnectDevice opens a connection
 * for a RelayEntity and reports through CallBackConnectDevice. Most other members act on a device
 * named by its relay ID string. Results come back through the callback passed in; only
 * stopConnectDevice and getDeviceInfo return a value directly.
 */
package android.fuelcloud.interfaces

import android.content.Context
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.sockets.enums.TypeConnect
import org.json.JSONObject
import java.io.File

/**
 * Commands to the pump devices, addressed by relay ID.
 */
interface IConnection {
    /** Connect to the relay's device */
    fun startConnectDevice(context: Context?, typeConnect: TypeConnect, relayEntity: RelayEntity, callBack: CallBackConnectDevice)
    /** Stop connect device */
    fun stopConnectDevice(relayID: String, sync: Boolean = false): Boolean
    /**
     * Takes the start request as a raw JSON object; the reply can carry a numeric code and the
     * resulting transaction.
     */
    fun sendStartPump(relayID: String, rawRequest: JSONObject, callback: IResponseCommandErrorCode?)
    fun sendResumeTransaction(relayID: String, transactionID: String, idPump: Int, callback: IResponseCommand<TransactionEntity>?)
    fun sendEndPump(relayID: String, pumpID: Int, callback: IResponseCommand<TransactionEntity>?)
    fun sendGetTransaction(relayID: String, transactionID: String, callback: IResponseCommand<TransactionEntity>?)
    fun sendDeleteAllError(relayID: String, callback: IResponse?)
    /**
     * Unlike most commands here, both upload calls need a non-null callback, which also receives
     * upload progress as a percent.
     */
    fun sendUpdateFW(relayID: String, fileFw: File, callback: ResponseUpdateFirmware)
    fun sendUpdateOS(relayID: String, fileOS: File, isForce: Boolean, callback: ResponseUpdateOS)
    fun sendGetAllTransaction(relayID: String, callback: IResponseCommand<ArrayList<TransactionEntity>>?)
    fun sendGetTankInfo(relayID: String, pumpID: Int, callback: IResponseCommand<JSONObject>?)
    /**
     * Synchronous; the device info is returned, possibly null, instead of being delivered through
     * a callback.
     */
    fun getDeviceInfo(relayID: String): JSONObject?
    fun sendTransactionDevice(relayID: String, pumpID: Int, callback: IResponseCommand<TransactionEntity>?)
    fun sendRemoveTransaction(relayID: String, transactionId: String, callback: IResponseCommand<String>?)
    fun resetDevice(relayID: String, callback: IResponse?)
    /**
     * Takes the whole RelayEntity instead of a relay ID, as getProgressInstallOS does.
     */
    fun startUpgrade(relay: RelayEntity, fileName: String, response: IResponse?)
    /**
     * The reboot type comes before relayID here, unlike the other commands that take a relay ID.
     */
    fun sendReboot(type: String, relayID: String, response: IResponseStatus<JSONObject>?)
    fun getProgressInstallOS(relay: RelayEntity, isLostConnect: Boolean, callback: IResponseGetStatusInstallingOS?)
    fun disConnectDevice(relayID: String)
    fun lcrEndShift(relayID: String, onSuccess: ResponseSelect<JSONObject?>?)
    fun submitLog(relayID: String, mContext: Context, onSuccess: ResponseSelect<Boolean>)
    fun checkTransactionExist(relayID: String, transactionId: String, callback: IResponseCommand<Boolean>?)
}
