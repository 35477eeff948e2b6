/*
 * Runs every exchange with one device: commands and their replies over the TCP socket, and file
 * and log transfers over HTTP. Two pieces of state tie the methods together. The first is
 * mSendCommandState, created in onConnectSuccess and cleared by stopConnect. The second is
 * makeCBCommand, which builds each command and keeps the session key that authRequest stores.
 * Every command is sent through mSendCommandState with ?., so a call made before connecting or
 * after stopConnect sends nothing, and its callback never runs. Replies are parsed by getResponse
 * into a model chosen by relayEntity.isCB2(), and errorOf maps failed replies to a ResponseError.
 */
package android.fuelcloud.sockets.cloudbox

import android.content.Context
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ErrorCodeFW
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseCommandErrorCode
import android.fuelcloud.interfaces.IResponseGetStatusInstallingOS
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.interfaces.ResponseGetLogFW
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.interfaces.ResponseUpdateFirmware
import android.fuelcloud.interfaces.ResponseUpdateOS
import android.fuelcloud.sockets.connections.DeviceConnection
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.sockets.models.BaseResult
import android.fuelcloud.sockets.models.CountingRequestBody
import android.fuelcloud.sockets.models.DeviceInfo
import android.fuelcloud.sockets.models.ResponseCB14
import android.fuelcloud.sockets.models.ResponseCB20
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.lastFiveCharacterSerialNumber
import android.util.Base64
import com.google.gson.Gson
import java.io.File
import java.net.Socket
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * Connection to one Cloud Box. Commands go one at a time through SendCommandStateMachine over the
 * TCP socket; files go over HTTP to port 80 of the same host.
 *
 * Connect handshake: auth_request (session key) -> get_device_info -> set_device_info ->
 * set_tank_info -> onConnectSuccess with the device info.
 */
class CBConnection(relayEntity: RelayEntity, val typeConnect: TypeConnect) : DeviceConnection(relayEntity) {
    /**
     * One builder per connection. It holds the session key set during authRequest, so every later
     * command depends on that step having succeeded.
     */
    val makeCBCommand = MakeCBCommand(relayEntity)
    /**
     * Null before the socket connects and again after stopConnect. Commands issued then are
     * dropped silently, with no error callback.
     */
    var mSendCommandState: SendCommandStateMachine? = null
    /**
     * A builder rather than a client: each HTTP call runs build() and gets a client with these
     * timeouts. The five-minute write timeout bounds each write of a file upload.
     */
    val okHttpClient: OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.MINUTES)
        .readTimeout(2, TimeUnit.MINUTES)

    override fun onConnectSuccess(socket: Socket?, callBack: CallBackConnectDevice) {
        if (socket == null) {
            callBack.onFailed(ResponseError.CONNECTION_SOCKET_ERROR, null, null, relayEntity.relayId)
            return
        }
        // Errors the state machine raises itself go to responseDevice from the parent connection,
        // and only if one is set.
        mSendCommandState = SendCommandStateMachine(socket, makeCBCommand) { error ->
            responseDevice?.responseError(relayEntity.relayId, error, null, null)
        }
        // The handshake starts only once the state machine exists, since authRequest sends through
        // it.
        authRequest(callBack)
    }

    override fun stopConnect() {
        // The socket is closed first, then the state machine is dropped, so any command issued
        // afterwards becomes a no-op.
        stopTcpSocket()
        mSendCommandState = null
    }

    /** The 15 s status tick keeps the session alive. */
    override fun getStatus() {
        // The parent's status handling runs first. The keep-alive is sent with no callback, so its
        // reply is not examined.
        super.getStatus()
        forceSendKeepAlive()
    }

    fun forceSendKeepAlive() {
        mSendCommandState?.sendCommandCB(makeCBCommand.keepAlive(), null)
    }

    //region handshake
    fun authRequest(callBack: CallBackConnectDevice?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.authRequest(), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                // Any transport error and any empty reply are both reported as CONNECTION_CLOSE,
                // whatever the original error was.
                if (error != ResponseError.SUCCESS || message.isNullOrEmpty()) {
                    callBack?.onFailed(ResponseError.CONNECTION_CLOSE, null, null, relayEntity.relayId)
                    return
                }
                val response = getResponse(message)
                // The && short-circuits, so setSessionKey is called only for a successful reply. A
                // key it rejects sends the reply down the error path just like a failed status.
                if (response?.resStatus() == true && makeCBCommand.setSessionKey(response.getSessionKey())) {
                    getDeviceInfo(callBack)
                } else {
                    // error is always SUCCESS at this point, because other errors returned above.
                    // The ResponseError reported therefore comes from errorOf, applied to the
                    // reply.
                    getErrorFromResponse(message, error, CBConnectionAuthResponseCallback(this@CBConnection, callBack))
                }
            }
        })
    }

    private fun getDeviceInfo(callBack: CallBackConnectDevice?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.getDeviceInfo(), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                if (error != ResponseError.SUCCESS || message.isNullOrEmpty()) {
                    callBack?.onFailed(ResponseError.CONNECTION_CLOSE, null, null, relayEntity.relayId)
                    return
                }
                val response = getResponse(message)
                if (response?.resStatus() != true) {
                    getErrorFromResponse(message, error, CBConnectionDeviceInfoCallback(this@CBConnection, callBack))
                    return
                }
                // A result that fails to parse leaves deviceInfo null. That null is still passed
                // to switchOff and setDeviceInfo rather than ending the handshake.
                val deviceInfo = try {
                    Gson().fromJson(response.result, DeviceInfo::class.java)
                } catch (e: Exception) {
                    null
                }
                // A pump whose switch is off cannot be run from the app.
                val switchOff = relayEntity.switchOff(deviceInfo)
                if (switchOff != null) {
                    // The non-null value from switchOff is passed on as the code argument of
                    // onFailed.
                    callBack?.onFailed(ResponseError.ERROR_CB_SWITCH_OFF, switchOff, null, relayEntity.relayId)
                    return
                }
                makeCBCommand.setDeviceInfo(deviceInfo, object : ResponseSelect<CBCommand> {
                    override fun onSuccess(data: CBCommand) {
                        // callBack ?: return leaves onSuccess early when no callback was given.
                        // With a null callBack, set_device_info is never sent and the handshake
                        // stops here.
                        mSendCommandState?.sendCommandCB(data, SetDeviceInfoResponse(this@CBConnection, callBack ?: return))
                    }
                })
            }
        })
    }

    fun setTankInfo(tankOffset: Int, callBack: CallBackConnectDevice?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.setTankInfo(tankOffset), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                if (error != ResponseError.SUCCESS || message.isNullOrEmpty()) {
                    callBack?.onFailed(ResponseError.CONNECTION_CLOSE, null, null, relayEntity.relayId)
                    return
                }
                if (getResponse(message)?.resStatus() == true) {
                    // Reports mDeviceInfoJson as it stands at this moment; sendUpdateFirmware sets
                    // it to null.
                    callBack?.onConnectSuccess(null, mDeviceInfoJson, null)
                } else {
                    getErrorFromResponse(message, error, callBack)
                }
            }
        })
    }

    /** Reports a failed handshake step to callBack (arguments in onFailed's order). */
    fun handleCheckKeepAliveFailed(
        error: ResponseError?,
        message: String?,
        code: Int?,
        headers: String?,
        callBack: CallBackConnectDevice?
    ) {
        DebugLog.e("CB connect failed:$error ||code:$code ||message:$headers")
        // Arguments go straight through in onFailed's order. The log line labels headers as the
        // message.
        callBack?.onFailed(error, code, headers, message)
    }

    fun getErrorFromResponse(sResult: String, error: ResponseError?, callBack: CallBackConnectDevice?) {
        DebugLog.e("CB error:$sResult ||$error")
        val response = getResponse(sResult)
        // An unparseable reply gives CONNECTION_CLOSE with a null code and a null message. relayId
        // is always the last argument.
        callBack?.onFailed(errorOf(response), response?.resCode(), response?.resMessage(), relayEntity.relayId)
    }

    /**
     * Checks run in order and the first match wins: a reply flagging both a serial number error
     * and an SD card error maps to SERIAL_NUMBER_ERROR. Any other parsed failure becomes FAILED,
     * which startPump narrows to START_PUMP_FAILED.
     */
    private fun errorOf(response: BaseResult?): ResponseError = when {
        response == null -> ResponseError.CONNECTION_CLOSE
        response.serialNumberError() -> ResponseError.SERIAL_NUMBER_ERROR
        response.sdCardError() -> ResponseError.ERROR_SD_CARD_UNAVAILABLE
        response.pumpAlReady() -> ResponseError.TANK_ALREADY_IN_USE
        response.isCLConfigError() -> ResponseError.NO_CL_CONFIG_ERROR
        else -> ResponseError.FAILED
    }

    /** The JSON after the reply's prefix, read as a CB20 or an older Cloud Box reply. */
    fun getResponse(sResult: String): BaseResult? = try {
        // Only the text after the first colon is parsed, and substringAfter returns the whole
        // string when there is no colon. Any Gson exception yields null, and every caller treats
        // null as a failed reply.
        Gson().fromJson(
            sResult.substringAfter(":"),
            if (relayEntity.isCB2()) ResponseCB20::class.java else ResponseCB14::class.java
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun getResponseJson(sResult: String): JSONObject? = try {
        // Same cut as getResponse, but kept as a raw JSONObject so callers can pass the full reply
        // on. getTankInfo and sendReboot use it.
        JSONObject(sResult.substringAfter(":"))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    //endregion

    //region pump
    override fun startPump(isStart: Boolean, params: JSONObject, callBack: IResponseCommandErrorCode?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.startPump(params), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                if (error != ResponseError.SUCCESS || message.isNullOrEmpty()) {
                    // A transport error is passed through unchanged. A SUCCESS with an empty reply
                    // is reported as START_PUMP_FAILED instead.
                    callBack?.response(if (error == ResponseError.SUCCESS) ResponseError.START_PUMP_FAILED else error, null, message, null)
                    return
                }
                val response = getResponse(message)
                if (response?.resStatus() == true) {
                    // The command builder is marked as pumping only after the device has accepted
                    // the start.
                    makeCBCommand.statusPumping(true)
                    callBack?.response(ResponseError.SUCCESS, response.resCode(), response.resMessage(), response.parseTransaction(message))
                } else {
                    // Only the generic FAILED is renamed. Specific errors such as
                    // TANK_ALREADY_IN_USE pass through, and the message falls back to
                    // getErrorResult when resMessage is null.
                    val responseError = errorOf(response).let { if (it == ResponseError.FAILED) ResponseError.START_PUMP_FAILED else it }
                    callBack?.response(responseError, response?.resCode(), response?.resMessage() ?: response?.getErrorResult(), null)
                }
            }
        })
    }

    override fun endPump(index: Int, response: IResponseCommand<TransactionEntity>?) {
        // endPump, resumePump, getVolumeDevice and getTransactionById share
        // CBConnectionTransactionCallback, so their replies are parsed the same way.
        mSendCommandState?.sendCommandCB(makeCBCommand.endPump(index), CBConnectionTransactionCallback(response, this))
    }

    override fun resumePump(serial: String, index: Int, response: IResponseCommand<TransactionEntity>?) {
        // index is not used here; the command is built from serial alone.
        mSendCommandState?.sendCommandCB(makeCBCommand.resumePump(serial), CBConnectionTransactionCallback(response, this))
    }

    override fun getVolumeDevice(index: Int, response: IResponseCommand<TransactionEntity>?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.getVolumeDevice(index), CBConnectionTransactionCallback(response, this))
    }

    fun getTransactionById(transactionID: String, callBack: IResponseCommand<TransactionEntity>?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.getTransactionById(transactionID), CBConnectionTransactionCallback(callBack, this))
    }

    /** True when the box still holds the transaction; FAILED (with true) when it could not be asked. */
    fun checkTransactionExist(transactionID: String, callBack: IResponseCommand<Boolean>?) {
        // Uses the variant of getTransactionById that takes a second true argument.
        mSendCommandState?.sendCommandCB(makeCBCommand.getTransactionById(transactionID, true), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                if (error != ResponseError.SUCCESS || message.isNullOrEmpty()) {
                    callBack?.response(ResponseError.FAILED, true)
                } else {
                    // An unparseable reply or a reply without a transaction both give SUCCESS with
                    // false, so callers cannot tell them apart.
                    callBack?.response(ResponseError.SUCCESS, getResponse(message)?.parseTransaction(message) != null)
                }
            }
        })
    }

    fun getAllTransaction(callBack: IResponseCommand<ArrayList<TransactionEntity>>?, listTransaction: ArrayList<TransactionEntity>?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.getAllTransaction(), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                // Results are appended to the caller's list, and that same instance is passed
                // back; null gets a fresh list. On failure the list comes back unchanged. A reply
                // with no transactions is still SUCCESS.
                val list = listTransaction ?: arrayListOf()
                if (error != ResponseError.SUCCESS || message.isNullOrEmpty()) {
                    callBack?.response(ResponseError.FAILED, list)
                    return
                }
                getResponse(message)?.getAllTransactions()?.let { list.addAll(it) }
                callBack?.response(ResponseError.SUCCESS, list)
            }
        })
    }

    fun removeTransaction(transactionID: String, callBack: IResponseCommand<String>?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.removeTransaction(transactionID), CBConnectionRemoveTransactionCallback(callBack, transactionID))
    }

    /** Tank info of the offset; a k-factor other than the relay's is DIFFERENT_KFACTOR_ERROR. */
    fun getTankInfo(tankOffset: Int, callBack: IResponseCommand<JSONObject>?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.getTankInfo(tankOffset), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                if (error != ResponseError.SUCCESS || message.isNullOrEmpty()) {
                    // On a transport failure the original error goes out with an empty JSONObject
                    // and no code.
                    callBack?.response(error, JSONObject())
                    return
                }
                val response = getResponse(message)
                val json = getResponseJson(message) ?: JSONObject()
                if (response?.resStatus() != true) {
                    callBack?.response(errorOf(response), json, response?.resCode())
                    return
                }
                val tankInfo = response.getTankInfo()
                // A null tankInfo skips the comparison and counts as SUCCESS. On a k-factor
                // mismatch the full reply JSON is still passed along with the error.
                if (tankInfo != null && tankInfo.kfactor != relayEntity.kfactor) {
                    callBack?.response(ResponseError.DIFFERENT_KFACTOR_ERROR, json, response.resCode())
                } else {
                    callBack?.response(ResponseError.SUCCESS, json, response.resCode())
                }
            }
        })
    }

    fun deleteAllErrors(callBack: IResponse?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.deleteAllErrors(), CBConnectionDeleteAllErrorsResponse(callBack))
    }
    //endregion

    //region device
    /** The box restarts after the reply, so the socket is closed. */
    fun resetDevice(callBack: IResponse) {
        mSendCommandState?.sendCommandCB(makeCBCommand.resetDevice(), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                // The connection is stopped before the callback and regardless of the error, so
                // the callback always sees a closed connection.
                stopConnect()
                callBack.response(error, message)
            }
        })
    }

    fun sendReboot(type: String, callBack: IResponseStatus<JSONObject>) {
        mSendCommandState?.sendCommandCB(makeCBCommand.sendRebootOS(type), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                stopConnect()
                // A null or unparseable reply reaches the callback as null JSON, after the
                // connection has been stopped.
                callBack.response(error, message?.let { getResponseJson(it) })
            }
        })
    }

    /** Sends start_upgrade, first reconnecting when the socket was closed for the upload. */
    fun startUpgrade(relay: RelayEntity, fileName: String, callBack: IResponse?) {
        // A null mSocket means the socket is closed, as sendUpdateFirmware leaves it. The
        // reconnect goes to PORT_CB, and StartUpgradeSocketCallBack is given the file name and
        // callback.
        if (mSocket == null) {
            onConnectSocket(mHostConnect, relay.serial, PORT_CB, StartUpgradeSocketCallBack(this, fileName, callBack))
        } else {
            mSendCommandState?.sendCommandCB(makeCBCommand.startUpgrade(fileName), StartUpgradeConnectResponse(this, callBack))
        }
    }

    fun getProgressInstallOS(relay: RelayEntity, isLostConnect: Boolean, callBack: IResponseGetStatusInstallingOS?) {
        // isLostConnect forces a fresh socket even when mSocket is still set.
        if (isLostConnect || mSocket == null) {
            onConnectSocket(mHostConnect, relay.serial, PORT_CB, CBConnectionProgressInstallResponse(this, callBack))
        } else {
            sendCommandGetProgressInstallOS(callBack)
        }
    }

    /** Reports progress, step, total steps and the box's upgrade_status ("finish" when done). */
    fun sendCommandGetProgressInstallOS(callBack: IResponseGetStatusInstallingOS?) {
        mSendCommandState?.sendCommandCB(makeCBCommand.getProgressInstallOS(), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                if (error != ResponseError.SUCCESS || message.isNullOrEmpty()) {
                    // Only the error and the message "failed" are given; the other parameters keep
                    // their defaults.
                    callBack?.updatingOS(error, message = "failed")
                    return
                }
                val progress = getResponse(message)?.getProgressUpdateOS()
                if (progress == null) {
                    callBack?.updatingOS(ResponseError.FAILED, message = "failed")
                } else {
                    // A missing totalStep is sent as 0 and a missing upgradeStatus as an empty
                    // string. The error code slot always carries MERGING's code on this path.
                    callBack?.updatingOS(
                        ResponseError.SUCCESS, progress.progress, progress.step, progress.totalStep ?: 0,
                        ErrorCodeFW.MERGING.errorCode, progress.upgradeStatus ?: ""
                    )
                }
            }
        })
    }

    fun sendUpdateOS(isFileFw: Boolean, file: File, callBack: ResponseUpdateOS) {
        // Each call starts a new IO scope and keeps no handle to it, so the upload cannot be
        // cancelled from here.
        CoroutineScope(Dispatchers.IO).launch {
            sendUpdateOS(file, isFileFw, callBack)
        }
    }

    /** Firmware file to the box's upload page, as part fc-cb-fw. */
    fun sendUpdateFirmware(file: File, listener: ResponseUpdateFirmware) {
        // Device info is cleared and the TCP socket closed before the upload. startUpgrade and
        // getProgressInstallOS then reconnect because mSocket is null.
        mDeviceInfoJson = null
        stopTcpSocket()
        val formBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("fc-cb-fw", file.name, file.asRequestBody("multipart/form-data".toMediaType()))
            .build()
        // The URL has no port, so the request goes to HTTP's default port on the device's host,
        // not to PORT_CB. CountingRequestBody reports bytes written to the listener while the form
        // is sent.
        val request = Request.Builder()
            .addHeader("Authorization", authorization())
            .url("http://$mHostConnect$PATH_UPLOAD")
            .post(CountingRequestBody(formBody, CBConnectionFirmwareProgressListener(listener)))
            .build()
        // enqueue returns at once. The result reaches CBConnectionFirmwareUploadCallback on an
        // OkHttp thread, not on the caller's thread.
        okHttpClient.build().newCall(request).enqueue(CBConnectionFirmwareUploadCallback(file, listener))
    }
    //endregion

    //region logs
    /** Downloads the box's next log, uploads it, has the box delete it, and goes on until none is left. */
    fun submitLog(mContext: Context, listener: ResponseSelect<Boolean>) {
        val scope = CoroutineScope(Dispatchers.IO)
        val request = Request.Builder()
            .addHeader("Authorization", authorization())
            .url("http://$mHostConnect$PATH_LOG")
            .get()
            .build()
        // The downloaded file goes to the upload step with a retry count starting at 0.
        okHttpClient.build().newCall(request).enqueue(
            CBConnectionDownloadLogCallback(object : ResponseGetLogFW {
                override fun onSuccess(logFile: File) {
                    uploadCbLog(logFile, mContext, SubmitLogFileCallBack(this@CBConnection, mContext, listener), 0)
                }

                override fun onError() {
                    // A failed download ends the loop and still reports true.
                    listener.onSuccess(true)
                }
            }, mContext, scope)
        )
    }

    fun uploadCbLog(logFile: File, mContext: Context, listener: ResponseGetLogFW, retry: Int) {
        val scope = CoroutineScope(Dispatchers.IO)
        // A null serial is sent as an empty form field.
        val formBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("serial", relayEntity.serial ?: "")
            .addFormDataPart("file", logFile.name, logFile.asRequestBody("multipart/form-data".toMediaType()))
            .build()
        // This request goes to the app's server rather than the device, so it carries no
        // Authorization header.
        val request = Request.Builder()
            .url(NetworkModule.getServer() + "device/upload-log")
            .post(formBody)
            .build()
        // The retry count is handed to UploadCbLogCallback along with the file and scope.
        okHttpClient.build().newCall(request).enqueue(UploadCbLogCallback(retry, listener, this, logFile, mContext, scope))
    }
    //endregion

    private fun authorization(): String {
        val userPass = "admin:Cloud_${lastFiveCharacterSerialNumber(relayEntity.serial)}"
        // NO_WRAP keeps the Base64 text on one line. The DEFAULT flag ends the output with a
        // newline, which would corrupt the header value.
        return "Basic " + Base64.encodeToString(userPass.toByteArray(), Base64.NO_WRAP)
    }

    companion object {
        /**
         * The TCP port used when startUpgrade and getProgressInstallOS reconnect.
         */
        const val PORT_CB = 9760
        const val PATH_UPLOAD = "/upload/mobile/swupdate"
        const val PATH_LOG = "/download/mobile/log"
    }
}
