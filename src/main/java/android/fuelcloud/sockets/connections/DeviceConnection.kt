/*
 * Manages one TCP link to the device behind a single relay; subclasses supply the pump commands
 * and the handshake that runs once the socket is open. startConnectDevice looks up an address,
 * either from MDNSRepository or, for LCR relays, from the tank's register settings. It opens the
 * socket with onConnectSocket, then passes it to the subclass through setIOStreams, wrapping the
 * caller's callback so that success starts a 15-second status check and failure closes the socket.
 * Socket errors look up the address again and retry until the inherited retryConnect counter
 * reaches 3. sendData writes commands and reports write errors through responseDevice.
 */
package android.fuelcloud.sockets.connections

import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.ConnectToCBEvent
import android.fuelcloud.firebase.FirebaseLogEvents
import android.fuelcloud.firebase.ReconnectEvent
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.CallBackResponse
import android.fuelcloud.interfaces.DeviceResponse
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseCommandErrorCode
import android.fuelcloud.sockets.cloudbox.CBConnection
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.MDNSRepository
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.isLCRPump
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.IOException
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Each instance stays tied to one relayEntity, which the ID checks and the first address lookup
 * read. The relay argument of startConnectDevice decides which connect path is taken.
 */
abstract class DeviceConnection(val relayEntity: RelayEntity) : TCPSocket() {
    var mCountGetVolume: Int=0

    var threadSendCommand: Thread?=null

    /**
     * Cleared before every fresh socket connect. While it is non-null on an existing socket, a
     * RESUME connect is answered from it without a new handshake.
     */
    var mDeviceInfoJson: JSONObject? = null

    val executorService: ExecutorService = Executors.newFixedThreadPool(4)

    init {
        // Uses the main looper, so the delayed checkStatus runs on the main thread.
        mHandel=  Handler(Looper.getMainLooper())
    }

    abstract fun startPump(isStart: Boolean, params: JSONObject, callBack: IResponseCommandErrorCode?)
    abstract fun endPump(index: Int, response: IResponseCommand<TransactionEntity>?)
    abstract fun resumePump(serial: String, index: Int, response: IResponseCommand<TransactionEntity>?)
    abstract fun getVolumeDevice(index: Int, response: IResponseCommand<TransactionEntity>?)
    @Throws(IOException::class)
    abstract fun onConnectSuccess(socket: Socket?, callBack: CallBackConnectDevice)
    abstract fun stopConnect()

    /**
     * The listener stored here is where sendData reports socket write errors.
     */
    fun lisDeviceResponse(response: DeviceResponse?){
        responseDevice = response
    }


    //region Connect Socket
    fun isReadyConnect(deviceID:String):Boolean{
        return deviceID == relayEntity.relayId
    }

    /**
     * Matches the relay's own deviceID or the tank's device id. With no tank or device, only the
     * first comparison can match.
     */
    fun isReadyGetTrans(deviceID:String):Boolean{
        return deviceID == relayEntity.deviceID  || deviceID == relayEntity.tankEntity?.device?.id
    }

    fun startConnectDevice(relay: RelayEntity, typeConnect: TypeConnect, callBack: CallBackConnectDevice) {
        DebugLog.i("Start Connect Socket:${relay.serial} " +
                "||DeviceID:${relay.deviceID} " +
                "||Type:$typeConnect")

        // Opens a new connection when there is no socket. LCR relays always take this path, even
        // if a socket already exists.
        if (mSocket == null || relay.isLCR == true) {
            mDeviceInfoJson = null
            // The lookup uses the bound relayEntity's serial, while the rest of this block reads
            // the relay argument.
            MDNSRepository.getIPConnect(relayEntity.serial) { mIpCB: String ->
                var mIpConnect: String = mIpCB
                var mPortConnect = CBConnection.PORT_CB
                // LCR relays discard the looked-up IP and use the tank register's IP and port,
                // with fixed fallbacks when those fields are null.
                if (relay.isLCR == true){
                    mIpConnect = relay.tankEntity?.register?.ip?:"192.168.21.5"
                    mPortConnect = relay.tankEntity?.register?.port?:9760
                    val node = relay.tankEntity?.register?.node
                    DebugLog.i("LCR Config IP:$mIpConnect || Port:$mPortConnect || Node:$node")
                }

                (FirebaseLogEvents.mConnectTracking[relay.relayId] as ConnectToCBEvent?)?.put("ip_connect", mIpConnect)
                (FirebaseLogEvents.mReConnectTracking[relayEntity.relayId] as ReconnectEvent?)?.put("ip_connect", mIpConnect)

                DebugLog.writeInstabugLog("IP:${mIpConnect} || mPortConnect:${mPortConnect} ||mCurrentWifiName:${NetworkHelper.mCurrentWifiName}")
                // On success the caller hears about the open socket first, before the subclass
                // handshake runs through setIOStreams.
                onConnectSocket(mIpConnect, relay.serial, mPortConnect, object :
                    CallBackResponse<Socket> {
                    @Throws(IOException::class)
                    override fun onSuccess(result: Socket) {
                        callBack.onConnectSocketSuccess()

                        (this@DeviceConnection).setIOStreams(
                            result,
                            object : CallBackConnectDevice {
                                override fun beginConnectWifi() {
                                    callBack.beginConnectWifi()
                                }

                                override fun onConnectSocketSuccess() {
                                    callBack.onConnectSocketSuccess()
                                }

                                //Connect Socket thành công và connect CB/pump thành công
                                override fun onConnectSuccess(info: JSONObject?, deviceInfo: JSONObject?, listRelay: List<*>?) {
                                    (FirebaseLogEvents.mConnectTracking[relay.relayId] as ConnectToCBEvent?)?.apply { putDeviceInfo(deviceInfo) }
                                    // The status timer is armed only after the handshake succeeds,
                                    // not when the socket merely opens.
                                    delayCheckStatus()

                                    callBack.onConnectSuccess(info, deviceInfo, listRelay)
                                }

                                override fun onFailed(
                                    error: ResponseError?,
                                    errorCode: Int?,
                                    message: String?,
                                    relayId: String?
                                ) {
                                    DebugLog.i("Fail Connect Socket:${relay.serial} ||errorCode:${errorCode} " +
                                            "||Type:${typeConnect} ||message:$message||Error Type:$error")

                                    // The socket is closed before the failure is reported, so the
                                    // caller never gets a failure while the link is still open.
                                    stopTcpSocket()
                                    callBack.onFailed(error, errorCode, message, relayId)
                                }

                            })

                    }

                    override fun onFailed(error: ResponseError, message: String?) {
                        // Local snapshot taken before the counter is increased below. The log and
                        // the limit check both use this value.
                        val retryConnect = retryConnect
                        DebugLog.i("onFailed:$error || retryConnect:$retryConnect")

                        (FirebaseLogEvents.mConnectTracking[relay.relayId] as ConnectToCBEvent?)?.apply {
                            put("Error_Code", "500") //Error Soket
                            endConnect(success = false, error?.name)
                        }
                        // Tracking for this relay is ended and cleared on every failed attempt,
                        // including each one that is retried.
                        FirebaseLogEvents.clearTrackEvent(relay.relayId)
                        // If the counter starts at 0, failures at 0, 1 and 2 each lead to a retry,
                        // and the next failure, at 3, gives up.
                        if (retryConnect >= 3) {
                            stopTcpSocket()
                            // The error reported to the caller depends on whether the relay is
                            // LCR.
                            val tempError = if (relay.isLCR == true) ResponseError.LCR_ERROR_801 else ResponseError.CONNECTION_SOCKET_ERROR
                            callBack.onFailed(tempError, null, null, relay.relayId)
                        }
                        else {
                            // Increases the instance's counter, not the local copy, so the count
                            // carries over into the next attempt.
                            this@DeviceConnection.retryConnect += 1
                            MDNSRepository.getIPConnect(relay.serial) { ipCb: String ->
                                mIpConnect = ipCb
                                mPortConnect = CBConnection.PORT_CB
                                if (relay.isLCR == true) {
                                    mIpConnect = relay.tankEntity?.register?.ip?:"192.168.21.5"
                                    mPortConnect = relay.tankEntity?.register?.port?:9760
                                    DebugLog.i("isLCRPump:$mIpConnect || mPortConnect:$mPortConnect")
                                }

                                DebugLog.writeInstabugLog("Reconnect IP:$mIpConnect || mPortConnect:${mPortConnect} ||mCurrentWifiName:${NetworkHelper.mCurrentWifiName}")
                                // Passing this callback object again means the next attempt's
                                // result returns to this same onSuccess/onFailed pair, which forms
                                // the retry loop.
                                onConnectSocket(mIpConnect, relay.serial, mPortConnect, this)
                            }
                        }
                    }
                })

            }

        }
        else if (!relay.isLCRPump()) {
            // A socket already exists: with cached device info, RESUME answers at once and other
            // types on a CBConnection only resend the tank offset. Non-CB subclasses do nothing
            // here.
            if (mDeviceInfoJson != null) {
                if (typeConnect == TypeConnect.RESUME) callBack.onConnectSuccess(null, mDeviceInfoJson, null)
                else if (this is CBConnection) setTankInfo(relay.tankOffset, callBack)
            } else {
                // No cached info, so a CBConnection runs the full authentication handshake on the
                // existing socket.
                if (this is CBConnection) authRequest(callBack)
            }
        }
    }

    override fun getStatus() {
        super.getStatus()
        DebugLog.e("getStatus")
        // Each status poll pushes the timer back, so checkStatus fires only 15 s after the most
        // recent poll or connect.
        delayCheckStatus()
    }

    fun delayCheckStatus(){
        // Removing first keeps at most one checkStatus pending on the handler.
        mHandel?.removeCallbacks(checkStatus)
        mHandel?.postDelayed(checkStatus, 15000)
    }

    @Throws(IOException::class)
    fun setIOStreams(socket: Socket?, callBack: CallBackConnectDevice) {
        // Hands the socket and callback straight to the subclass hook, which may throw
        // IOException.
        onConnectSuccess(socket, callBack)
    }

    fun sendData(bs: ByteArray?, stream: OutputStream?) {
        // Null or empty payloads are only logged, and nothing is written.
        if (bs == null || bs.isEmpty()) {
            DebugLog.e("sendData Null data")
            return
        }
        DebugLog.e("sendData:${bs.size}")
        try {
            if (stream != null) {
                // Flushing before the write pushes out anything already buffered, so this command
                // is not merged with earlier data.
                stream.flush()
                stream.write(bs)
                stream.flush()
            }
            try {
                // The 350 ms pause blocks the calling thread after every call with data, even when
                // the stream is null, which spaces commands apart.
                Thread.sleep(350)
            }
            catch (ec: Exception) { ec.printStackTrace() }

        }
        catch (e: Exception) {
            DebugLog.writeInstabugLog("Error sendData:${e.message}")

            e.printStackTrace()
            DebugLog.e("PumpsManager-removePumpResume: fail 1.2 " + e.message)
            // A failed write closes the socket and then reports SOCKET_ERROR_EXCEPTION for this
            // relay to the listener set by lisDeviceResponse.
            stopTcpSocket()
            responseDevice?.responseError(relayEntity.relayId, ResponseError.SOCKET_ERROR_EXCEPTION, null, null)
        }
    }
}
