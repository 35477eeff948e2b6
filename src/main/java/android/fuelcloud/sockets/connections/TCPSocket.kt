/*
 * Opens one TCP connection on an IO coroutine and keeps the socket and its two streams in shared
 * fields. The socket may first be bound to an Android Network that NetworkHelper finds for a
 * serial. Subclasses read and write through getInputStream and getOutputStream. If fetching a
 * stream fails, those methods tear the connection down and report SOCKET_ERROR_EXCEPTION to
 * responseDevice. stopTcpSocket closes everything, removes the checkStatus runnable from mHandel
 * and clears every field, so onConnectSocket must run again before more I/O.
 */
package android.fuelcloud.sockets.connections

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackResponse
import android.fuelcloud.interfaces.DeviceResponse
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.net.Network
import android.os.Handler
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class TCPSocket {
    /**
     * Milliseconds allowed for connect; soTimeout below bounds each blocking read, which then
     * throws SocketTimeoutException.
     */
    private val connectTimeout: Int = 10000
    /**
     * Handler that checkStatus may be posted to; stopTcpSocket removes pending posts and sets this
     * to null.
     */
    var mHandel: Handler? = null
    var mHostConnect = "192.168.21.5"
    private var mInputStream: InputStream? = null
    private var mOutputStream: OutputStream? = null
    var mSocket: Socket? = null
    var responseDevice: DeviceResponse? = null
    private val soTimeout: Int = 5000
    var retryConnect: Int = 0

    /**
     * Returns at once; the callback runs later on an IO dispatcher thread, either onSuccess with
     * the connected socket or onFailed.
     */
    fun onConnectSocket(hostConnect: String, serial: String? = "0000000000000000", portConnect: Int, callBack: CallBackResponse<Socket>?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Sets a process-wide JVM property; a RuntimeException here, such as a
                // SecurityException, is only logged.
                System.setProperty("java.net.preferIPv4Stack", "true")
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            try {
                mHostConnect = hostConnect
                // Each call puts a new Socket into the shared field, and later reads and writes
                // use it.
                mSocket = Socket()
                val endpoint = InetSocketAddress(InetAddress.getByName(hostConnect), portConnect)
                // Binding routes this socket's traffic over the network found for the serial, and
                // it has to happen before connect.
                val network = getNetwork(serial)
                network?.let {
                    try {
                        it.bindSocket(mSocket)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }.also { if (it == null) {
                    DebugLog.i("Null Wifi network")
                    mSocket = Socket()
                } }
                // Nagle is disabled so small commands go out immediately.
                mSocket?.tcpNoDelay = true
                mSocket?.keepAlive = true
                mSocket?.soTimeout = soTimeout
                mSocket?.connect(endpoint, connectTimeout)
                mInputStream = mSocket?.getInputStream()
                mOutputStream = mSocket?.getOutputStream()
                // The streams are cached above, so later getInputStream and getOutputStream calls
                // return them without asking the socket again.
                callBack?.onSuccess(mSocket!!)
                // Leaving here skips onFailed, which only the error path reaches.
                return@launch
            } catch (e: Exception) {
                e.printStackTrace()
                val message = e.message
                // For these three error texts, matched as substrings, the whole process is bound
                // to the serial's network so later sockets use it.
                if ((message?.contains("Machine is not on the network") == true) || message?.contains("ECONNABORTED") == true || (message?.contains("Connection aborted by software") == true)) {
                    val currentHelper = NetworkHelper.getCurrentHelper()
                    currentHelper?.bindProcessToNetwork(getNetwork(serial))
                }
                DebugLog.e("Connect Socket Error:${message}")
                // A 3-second pause before onFailed spaces out any retry the caller makes.
                delay(3000)
            }
            callBack?.onFailed(ResponseError.CONNECTION_SOCKET_ERROR,null)
        }

    }

    /**
     * Can run more than once, because every field is null-checked before use.
     */
    fun stopTcpSocket() {
        val socket: Socket? = mSocket
        if (socket != null) {
            try {
                socket.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        try {
            // Drops queued checkStatus posts so that getStatus does not run after teardown.
            mHandel?.removeCallbacks(checkStatus)
        } catch (e2: IOException) {
            e2.printStackTrace()
        }
        try {
            mOutputStream?.close()
        } catch (e3: IOException) {
            e3.printStackTrace()
        }
        try {
            mInputStream?.close()
        } catch (e4: Exception) {
            e4.printStackTrace()
        }
        // With these cleared, the stream getters return null until the next successful connect.
        mInputStream = null
        mOutputStream = null
        mSocket = null
        mHandel = null
    }

    /**
     * Empty hook that subclasses override; checkStatus calls it.
     */
    open fun getStatus() {
    }

    /**
     * relayId is used only in the error report; with no socket this returns null without reporting
     * anything.
     */
    fun getInputStream(relayId: String): InputStream? {
        try {
            if (mInputStream == null) {
                mInputStream = mSocket?.getInputStream()
            }
            return mInputStream
        } catch (e: Exception) {
            e.printStackTrace()
            stopTcpSocket()
            DebugLog.e("PumpsManager-removePumpResume: fail 1.11")
            responseDevice?.responseError(relayId, ResponseError.SOCKET_ERROR_EXCEPTION, null, null)
            return null
        }
    }

    fun getOutputStream(relayId: String): OutputStream? {
        try {
            if (mOutputStream == null) {
                mOutputStream = mSocket?.getOutputStream()
            }
            return mOutputStream
        } catch (e: Exception) {
            e.printStackTrace()
            stopTcpSocket()
            DebugLog.e("PumpsManager-removePumpResume: fail 1.12")
            responseDevice?.responseError(relayId, ResponseError.SOCKET_ERROR_EXCEPTION, null, null)
            return null
        }
    }

    /**
     * Calls getStatus when it runs, so a subclass override is the one used.
     */
    val checkStatus = Runnable { getStatus() }

    fun getNetwork(
        serial: String? = null,
        id: String? = null
    ): Network? {
        // Returns null when no helper is current.
        val currentHelper = NetworkHelper.getCurrentHelper()
        return currentHelper?.getNetwork(serial, id)
    }
}
