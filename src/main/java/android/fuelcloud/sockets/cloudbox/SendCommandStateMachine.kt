/*
 * Sends text commands to a device over one TCP socket and reads back encrypted replies, tracking
 * progress in a state field that moves between Idle, Sending, Receiving and Error. Callers go
 * through sendCommandCB: when Idle, the command's bytes are written on an IO coroutine, and after
 * a 150 ms pause a second coroutine reads until the packet suffix appears and the command accepts
 * the decrypted reply. A command that arrives while Sending or Receiving is dropped, answered at
 * once, sent anyway, or queued, depending on its prefix. Each accepted reply drains one queued
 * command back through sendCommandCB. Read timeouts trigger a resend of the command or a
 * substitute, up to five times, and socket failures close the socket and report through the
 * caller's IResponse and the handlerError callback.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IState
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * handlerError is invoked only for socket failures on commands that are neither a CB2 reset nor
 * get_upgrade_status; those two report through their IResponse alone.
 */
class SendCommandStateMachine(
    private val mTCPSocket: Socket, private val makeCBCommand: MakeCBCommand, private val handlerError: (error: ResponseError?
    ) -> Unit
) {
    /**
     * Both streams are taken once in init and nulled by stopTcpSocket, after which the `!!` uses
     * in sendCommand and handleReadSocket throw and fall into their error branches.
     */
    private var mInputStream: InputStream? = null
    private var mOutputStream: OutputStream? = null
    /**
     * Only Idle starts a fresh send from sendCommandCB; once a socket failure sets Error,
     * sendCommandCB no longer writes anything and just answers SUCCESS with null data.
     */
    private var state: SendCommandState = SendCommandState.Idle
    /**
     * FIFO of commands deferred while busy, kept free of duplicate commandString values and
     * drained by getNextCommand.
     */
    private val arrayCommandWaiting = arrayListOf<CBCommand>()
    // One reply is read off the socket at a time, in the order the reads begin.
    private val readTurn = Semaphore(1, true)

    /**
     * Socket.getInputStream and getOutputStream throw if the socket is already closed or
     * unconnected, so construction fails rather than leaving null streams.
     */
    init {
        mInputStream = mTCPSocket.getInputStream()
        mOutputStream = mTCPSocket.getOutputStream()
    }

    /**
    Tip: Send commands to Cloud Box with State Machine
     */
    fun sendCommandCB(command: CBCommand, response: IResponse?) {
        DebugLog.i("Send to CB:Offset:" + command.mTankOffset + " ||Command:" + command.commandString + "||State:" + state + " " + NetworkHelper.getCurrentHelper()?.getRssID())
        // Error falls into else, so a caller after a failure sees SUCCESS with null data and
        // nothing is sent.
        when (state) {
            SendCommandState.Idle -> handelSendCommand(command, response = response)
            SendCommandState.Sending, SendCommandState.Receiving -> handleWaitingCommand(
                command, response
            )

            else -> response?.response(ResponseError.SUCCESS, null)
        }
    }

    /**
    Tip: Handle commands sent although busy
     */
    private fun handleWaitingCommand(command: CBCommand, response: IResponse?) {
        // A locally closed socket goes through handleErrorTCP, which sets Error and reports the
        // failure.
        if (isSocketClose()) {
            handleErrorTCP(ResponseError.SOCKET_ERROR_EXCEPTION, command, response)
            return
        }
        // Empty and keep_alive commands are dropped while busy, and their response is never
        // called.
        if (command.commandString.isNullOrEmpty() || command.commandString?.startsWith("keep_alive") == true) {
            DebugLog.e("Keep Command :" + command.commandString)
            return
        }
        // start_pump and reset skip the queue and are written right away, even mid-exchange; their
        // read then waits on readTurn for the current reply.
        if (command.commandString?.startsWith("start_pump") == true || command.commandString?.startsWith(
                "reset"
            ) == true
        ) {
            handelSendCommand(command, response = response)
            return
        }
        // These are answered SUCCESS with null data and are not queued.
        if (command.commandString?.startsWith("get_pump_volume") == true || command.commandString?.startsWith(
                "get_tank_info"
            ) == true
        ) {
            response?.response(ResponseError.SUCCESS, null)
            return
        }
        handleAddWaitingCommand(command, response)
    }

    /**
    Tip: Queue Commands Sent While Busy
     */
    private fun handleAddWaitingCommand(command: CBCommand, response: IResponse?) {
        // The caller gets SUCCESS with null data immediately, and the queued command is later sent
        // with a null response, so its real reply never reaches this caller.
        DebugLog.writeInstabugLog("Add to Array:" + command.commandString)
        try {
            //prevent add duplicate command
            val isCommandExist = arrayCommandWaiting.firstOrNull { it.commandString == command.commandString }
            // Example: a second end_pump with the same commandString while the first is still
            // queued is dropped here, yet its caller still gets SUCCESS.
            if (isCommandExist != null) {
                DebugLog.e("Command is Exist:" + command.commandString)
            } else {
                arrayCommandWaiting.add(command)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        response?.response(ResponseError.SUCCESS, null)
    }

    /**
     * command decides how the reply is read, checked and retried, while replace, if set, supplies
     * the bytes actually written; sendRetry counts timeouts already seen.
     */
    private fun handelSendCommand(
        command: CBCommand, replace: CBCommand? = null, sendRetry: Int = 0, response: IResponse?
    ) {
        // Set synchronously before launching, so any sendCommandCB call made during the write sees
        // the machine as busy.
        state = SendCommandState.Sending
        CoroutineScope(Dispatchers.IO).launch {
            DebugLog.i("Start Send to CB:Offset:" + command.mTankOffset + " ||Command:" + command.commandString + " " + NetworkHelper.getCurrentHelper()?.getRssID())
            //check current connection before start
            if (isSocketClose()) {
                handleErrorTCP(ResponseError.SOCKET_ERROR_EXCEPTION, command, response)
                this.cancel()
                return@launch
            }
            // One trace per send attempt, stopped in handleResponse or handleErrorTCP.
            FireBaseTraceEvent.startTrace(FireBaseEvent.COMMAND_RESPONSE)
            val rep = replace ?: command
            val commandString = rep.byteToSend
            // With no bytes to send the machine returns to Idle, and the response is not called.
            if (commandString == null) {
                state = SendCommandState.Idle
                this.cancel()
                return@launch
            }
            sendCommand(commandString, object : IState {
                override fun response(error: ResponseError) {
                    if (error == ResponseError.SUCCESS) {
                        // The read runs in its own CoroutineScope, so cancelling this launch below
                        // does not stop it.
                        receiveResponse(command, sendRetry, response)
                    } else {
                        state = SendCommandState.Idle
                        // handleErrorTCP overwrites this Idle with Error straight away.
                        handleErrorTCP(ResponseError.SOCKET_ERROR_EXCEPTION, command, response)
                    }
                    this@launch.cancel()
                }
            })
        }
    }

    private fun receiveResponse(command: CBCommand, sendRetry: Int, response: IResponse?) {
        // Reading starts only if nothing moved the state during the write and its 150 ms pause;
        // start_pump and reset always read, since they can be sent while another reply is pending.
        if (state != SendCommandState.Sending && command.commandString?.startsWith("start_pump") != true && command.commandString?.startsWith(
                "reset"
            ) != true
        ) {
            DebugLog.e("Response Invalid state: $state")
            response?.response(ResponseError.SUCCESS, null)
            return
        }
        state = SendCommandState.Receiving
        //read all data from blow
        handleReadSocket(command, sendRetry, response)
    }

    /**
     * The outer loop reads whole replies one after another until checkResponse accepts one; a
     * reply it rejects is dropped and reading continues.
     */
    private fun handleReadSocket(command: CBCommand, sendRetry: Int, response: IResponse?) {
        CoroutineScope(Dispatchers.IO).launch {
            DebugLog.d("Read Data: Offset: " + command.mTankOffset + " ||Command:" + command.commandString + " || retry:" + sendRetry)
            var responseFullData = ""
            var found = -1
            // A start_pump or reset read begun while another reply is being read waits for it.
            readTurn.acquire()
            while (true) {
                val readBuff = StringBuffer()
                val bOutput = ByteArrayOutputStream()
                found = -1
                try {
                    // read until the packet suffix is found and the command needs no more data
                    while (found == -1) {
                        // Blocking single-byte read; if the socket has a read timeout, its expiry
                        // lands in the SocketTimeoutException branch.
                        val data = mInputStream!!.read()
                        // End of stream: the box closed the connection in the middle of a reply.
                        if (data < 0) throw java.io.EOFException("connection closed by the device")
                        bOutput.write(data)
                        // The suffix is searched only after more than 48 bytes have arrived, and
                        // from then on the whole buffer is converted again after each byte.
                        if (bOutput.size() > 48) {
                            val byteCommand = bOutput.toByteArray()
                            val responsePacket = makeCBCommand.convertByteToString(byteCommand)
                            found = responsePacket.indexOf("4433220a")
                            if (found != -1) {
                                val decryptData: String = makeCBCommand.decryptedData(responsePacket)
                                readBuff.append(decryptData)
                                bOutput.reset()
                                //some command no need to wait full response
                                if (command.needWaitFullResponse(
                                        responseData = readBuff.toString()
                                    )
                                ) found = -1
                            }
                        }
                    }
                } catch (exception: SocketTimeoutException) {
                    exception.printStackTrace()
                    DebugLog.i("TimeoutException:" + command.getCommandInfo() + "|| Retry: " + sendRetry + " " + NetworkHelper.getCurrentHelper()?.getRssID())
                    found = 0
                    bOutput.reset()
                    // Traced counts: the first timeout has sendRetry 0 and resends with 1; a
                    // timeout seen with sendRetry 5 gives up, so at most six writes are made per
                    // command.
                    if (sendRetry >= 5) {
                        handleInterruptCommand(command, response)
                    } else {
                        handleSendTimeOut(command, sendRetry + 1, response)
                    }
                    this.cancel()
                    break
                } catch (exception: Exception) {
                    // Any other failure, including the EOF above or a nulled stream, is treated as
                    // a socket error.
                    exception.printStackTrace()
                    DebugLog.d("Error Connection:" + exception.message + "||Command:" + command.getCommandInfo() + " " + NetworkHelper.getCurrentHelper()?.getRssID())
                    found = 0
                    bOutput.reset()
                    handleErrorTCP(ResponseError.SOCKET_ERROR_EXCEPTION, command, response)
                    this.cancel()
                    break
                }
                // found is non-zero only when a full reply was assembled; failure paths break out
                // before reaching here.
                if (found != 0) {
                    responseFullData = readBuff.toString().trim()
                    DebugLog.writeInstabugLog("sendCommand:" + command.getCommandInfo() + "||responseData:" + responseFullData + " " + NetworkHelper.getCurrentHelper()?.getRssID())
                    if (command.checkResponse(responseFullData)) {
                        found = 0
                        bOutput.reset()
                        handleResponse(responseFullData, response)
                        this.cancel()
                        break
                    }
                }
            }
        }.invokeOnCompletion { readTurn.release() }
    }

    /**
    Tip: handle cases when there is a problem with tcp connection
     */
    private fun handleErrorTCP(error: ResponseError?, command: CBCommand, response: IResponse? = null) {
        // State becomes Error before anything else, so sendCommandCB stops sending from this
        // point.
        state = SendCommandState.Error
        //stop measure time user access command
        FireBaseTraceEvent.stopTrace(FireBaseEvent.COMMAND_RESPONSE)
        DebugLog.d("EXCEPTION TCP:" + error + " || Command:" + command.getCommandInfo())
        // A null or non-socket error only returns the state to Idle without answering the
        // response.
        when (error) {
            ResponseError.SOCKET_ERROR_EXCEPTION -> {
                // The socket is closed before any callback runs, so callers that reconnect see it
                // already shut.
                stopTcpSocket()
                // A CB2 reset counts as success even though the socket failed.
                if (command.isResetCb2()) {
                    response?.response(ResponseError.SUCCESS, "")
                } else if (command.commandString?.startsWith("get_upgrade_status") == true) {
                    //Handle status update timeout
                    response?.response(ResponseError.CONNECTION_SOCKET_TIME_OUT, "")
                } else {
                    response?.response(ResponseError.SOCKET_ERROR_EXCEPTION, "")
                    handlerError(ResponseError.SOCKET_ERROR_EXCEPTION)
                }
            }

            else -> state = SendCommandState.Idle
        }
    }

    /**
    Tip: Handle command time out
     */
    private fun handleSendTimeOut(command: CBCommand, sendRetry: Int, response: IResponse?) {
        // sendRetry arrives already incremented; each branch decides what to write next while the
        // original command keeps governing the read.
        DebugLog.e("handleSendTimeOut:" + command.getCommandInfo() + "||sendRetry:" + sendRetry)
        if (isSocketClose()) {
            handleErrorTCP(ResponseError.SOCKET_ERROR_EXCEPTION, command, response)
            return
        }
        // Instead of repeating start_pump, a volume request for the tank offset is written, or a
        // keep-alive when the offset is null, and the reply is still checked against start_pump.
        if (command.commandString?.startsWith("start_pump") == true) {
            command.mTankOffset?.let {
                val newCommand = makeCBCommand.getVolumeDevice(it)
                handelSendCommand(command, replace = newCommand, sendRetry = sendRetry, response)
            } ?: run {
                handelSendCommand(
                    command,
                    replace = makeCBCommand.keepAlive(),
                    sendRetry = sendRetry,
                    response
                )
            }
            return
        }

        if (command.commandString?.startsWith("end_pump") == true) {
            // end_pump is written again unchanged.
            handelSendCommand(command, sendRetry = sendRetry, response = response)
            return
        }

        if (command.commandString?.startsWith("reset") == true) {
            // A CB2 reset is finished here as success with no further write; other resets are
            // resent.
            if (command.isResetCb2()) {
                state = SendCommandState.Idle
                response?.response(ResponseError.SUCCESS, "")
            } else {
                handelSendCommand(command, sendRetry = sendRetry, response = response)
            }
            return
        }
        // Default: a keep-alive is written and the reply still has to satisfy the original
        // command.
        handelSendCommand(
            command, replace = makeCBCommand.keepAlive(), sendRetry = sendRetry, response
        )
    }

    /**
    Tip: handle command when time out problem occurs
     */
    private fun handleInterruptCommand(command: CBCommand, response: IResponse?) {
        // Reached after the sixth timeout; the first two branches return to Idle so later commands
        // can still be sent.
        if (command.commandString?.startsWith("get_upgrade_status") == true) {
            state = SendCommandState.Idle
            response?.response(ResponseError.CONNECTION_SOCKET_TIME_OUT, "")
            return
        }
        if (command.commandString?.startsWith("get_tank_info") == true || command.commandString?.startsWith(
                "remove_transaction"
            ) == true || command.commandString?.startsWith("get_error") == true
        ) {
            state = SendCommandState.Idle
            response?.response(ResponseError.FAILED, "")
            // The next queued command starts because the state is now Idle.
            getNextCommand()?.let { next -> sendCommandCB(next, null) }
            return
        }
        response?.response(ResponseError.SOCKET_ERROR_EXCEPTION, "")
        // The response is already answered, so none is passed on and it is not called twice;
        // handlerError still fires unless the command is a CB2 reset.
        handleErrorTCP(ResponseError.SOCKET_ERROR_EXCEPTION, command)
    }

    /**
    Tip: handle data response and end command
     */
    private fun handleResponse(responseString: String, response: IResponse?) {
        // Idle is set before the callback so that a send made from it, or the queued command
        // below, is written straight away.
        state = SendCommandState.Idle
        //stop measure time user access command
        FireBaseTraceEvent.stopTrace(FireBaseEvent.COMMAND_RESPONSE)
        response?.response(ResponseError.SUCCESS, responseString)
        // continue other commands, if busy
        getNextCommand()?.let {
            DebugLog.e("getNextCommand:" + it.commandString + " || " + responseString)
            // A queued end_pump may be dropped depending on the reply just received.
            if (it.commandString?.startsWith("end_pump") == true) {
                // A final_pump_volume reply means the queued end_pump is skipped and the command
                // after it is sent instead.
                if (responseString.startsWith("final_pump_volume")) {
                    DebugLog.e("there are no transactions in progress")
                    getNextCommand()?.let { next -> sendCommandCB(next, null) }
                    return
                }
                //that case-> if there's still a transaction, then go get the pulse and request to end again to get the end volume
                if (responseString.startsWith("pump_volume")) {
                    try {
                        // Example: "pump_volume:{"pump_status":"pump_off"}" parses to pump_off, so
                        // end_pump is dropped; a missing result object gives "pump_on" and a
                        // missing top-level field gives "", and both resend end_pump, as a parse
                        // failure does.
                        val obj = JSONObject(responseString.substringAfter(":"))
                        val pumpStatus = if (obj.has("result")) {
                            obj.optJSONObject("result")?.optString("pump_status")
                        } else {
                            obj.optString("pump_status")
                        } ?: "pump_on"
                        if (pumpStatus.isEmpty()) {
                            sendCommandCB(it, null)
                        } else {
                            if (pumpStatus == "pump_on") {
                                sendCommandCB(it, null)
                            } else {
                                DebugLog.e("transactions end")
                                getNextCommand()?.let { next -> sendCommandCB(next, null) }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        sendCommandCB(it, null)
                    }
                } else {
                    sendCommandCB(it, null)
                }
            } else {

                sendCommandCB(it, null)
            }
        }

    }

    /**
     * Takes the head of the FIFO; with duplicates kept out on insert, remove drops exactly that
     * entry.
     */
    private fun getNextCommand(): CBCommand? {
        if (arrayCommandWaiting.isEmpty()) {
            return null
        }
        try {
            val command = arrayCommandWaiting[0]
            arrayCommandWaiting.remove(command)
            return command
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Streams are nulled in finally even if a close throws, so later use fails through the `!!`
     * error paths rather than touching closed streams.
     */
    private fun stopTcpSocket() {
        try {
            mTCPSocket.close()
            mOutputStream?.close()
            mInputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mInputStream = null
            mOutputStream = null
        }
    }

    /**
     * These flags reflect only local close or shutdown; a peer disconnect shows up instead as EOF
     * or an exception in the read or write.
     */
    private fun isSocketClose(): Boolean = mTCPSocket.isClosed || mTCPSocket.isInputShutdown || mTCPSocket.isOutputShutdown

    /**
    Tip: send data to tcp
     */
    private suspend fun sendCommand(byteToSend: ByteArray, state: IState) {
        // The state parameter here is the callback and shadows the field; success is reported only
        // after the 150 ms pause, and the callback runs on this coroutine.
        try {
            mOutputStream!!.let {
                it.flush()
                it.write(byteToSend)
                it.flush()
            }
            delay(150L)
            state.response(ResponseError.SUCCESS)
        } catch (e: Exception) {
            DebugLog.writeInstabugLog("Error sendData:" + e.message)
            e.printStackTrace()
            state.response(ResponseError.FAILED)
        }
    }
}
