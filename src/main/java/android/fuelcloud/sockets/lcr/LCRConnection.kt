/*
 * Drives a meter on a socket connection, identified by relayId, through a command-and-reply
 * exchange. sendCommandToDevice sends every request in this class built by MakeLCRCommand. It
 * reads a framed reply byte by byte, checks it with LCPUtils and, on an OK reply, parses the
 * payload into mDeviceInfoJson before calling back. Higher-level operations are chains of these
 * callbacks: connecting walks through product ID, pump-and-print, status, presets, no-flow timer,
 * decimals, totals, flow rate, sale number, volume, language and delivery status in turn.
 * mLCRState, taken from status bytes, decides how startPump sets the preset and pre-volume and how
 * volume polling and endShift branch.
 */
package android.fuelcloud.sockets.lcr

import android.fuelcloud.databases.TransactionDao
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.LCRProcess
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseCommandErrorCode
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.lcrandroidlib.command.getDataInReqByteOrder
import android.fuelcloud.lcrandroidlib.command.getDeviceState
import android.fuelcloud.lcrandroidlib.command.getLongFromData
import android.fuelcloud.lcrandroidlib.command.getPrinterStatus
import android.fuelcloud.lcrandroidlib.command.getSWitchValue
import android.fuelcloud.lcrandroidlib.command.getStringFromData
import android.fuelcloud.lcrandroidlib.command.mCountStatus
import android.fuelcloud.sockets.connections.DeviceConnection
import android.fuelcloud.sockets.enums.CommandType
import android.fuelcloud.sockets.enums.ResponseType
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.sockets.lcr.javacode.LCPRXMessage
import android.fuelcloud.sockets.lcr.javacode.LCPRawTransferMessage
import android.fuelcloud.sockets.lcr.javacode.LCPUtils
import android.fuelcloud.sockets.lcr.javacode.LCRMSGReturnCode
import android.fuelcloud.sockets.lcr.javacode.LCRStatusCode
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.getCreatedDate
import android.fuelcloud.utils.getVolumeLcr
import android.util.Log
import java.net.Socket
import java.net.SocketException
import java.text.DecimalFormat
import java.util.UUID
import org.json.JSONObject

/**
 * Connection to one relay's meter. It holds the command builder, the transaction being filled by
 * volume polls and the last device state seen. transactionDao is only needed by resumePump.
 */
class LCRConnection(
    relayEntity: RelayEntity,
    val type: TypeConnect,
    val transactionDao: TransactionDao? = null
) : DeviceConnection(relayEntity) {
    /**
     * Device address written into commands. The init block sets it to 21 when the node is 20, and
     * leaves it at 20 for any other node.
     */
    var deviceAddress = 20
    var lcrNode = 10
    var mTransaction: TransactionEntity? = null
    /**
     * Busy flag for volume polling. getVolumeDevice sets it before starting a read chain and
     * clears it when that chain reports back. While it is set, further polls return the current
     * transaction without sending anything.
     */
    var isProcress: Boolean = false

    var mMakeLCRCommand: MakeLCRCommand? = null

    /**
     * Takes the node from the tank's register, falling back to 10 when the tank or register is
     * absent. It resets the imported mCountStatus to 0 and then builds the command builder with
     * the final address and node, so the builder sees the address switch made for node 20.
     */
    init {
        val tankEntity = relayEntity.tankEntity
        val lcrNodeTmp = tankEntity?.register?.node ?: 10
        lcrNode = lcrNodeTmp
        if (lcrNode == 20) {
            deviceAddress = 21
        }
        mCountStatus = 0
        mMakeLCRCommand = MakeLCRCommand(deviceAddress, lcrNode)
    }

    /**
     * Runs one request on executorService. It sends the frame once, then loops over reply reads
     * while retry < command.mRetry, starting from retry = 1. Bad replies raise retry and resend; a
     * good reply is parsed and ends the loop. Example with mRetry 3: the first bad reply makes
     * retry 2 and resends, the second makes retry 3 and sets timeOut, so TIMEOUT is reported after
     * two reads. The builder's busy flag is set on entry and cleared on each path that calls
     * callBack.
     */
    private fun sendCommandToDevice(command: LCRCommand, callBack: IResponse?) {
        executorService.execute {
            mMakeLCRCommand?.updateProcess(true)
            var timeOut = false
            var retry = 1
            var countError = 0
            try {
                val commandArray = command.getCommand()
                sendData(commandArray, getOutputStream(relayEntity.relayId))
                while (retry < command.mRetry) {
                    // A new buffer for each read attempt, so bytes from an earlier reply cannot
                    // leak into this one.
                    val returnedMessage = LCPRawTransferMessage(523, 8)
                    try {
                        // Each read attempt starts at least 100 ms after the previous send or
                        // attempt.
                        Thread.sleep(100)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    var debug = false
                    var i = 0
                    // Index of the byte whose value is added to msgLen to get the whole frame
                    // length. Example with no escape bytes: msgLen starts at 8 and the byte at
                    // index 5 is 4, so msgLen becomes 12 and twelve bytes are read.
                    var msgStatus = 5
                    // Reads one frame byte by byte. i advances only after a byte is stored, so the
                    // loop ends after msgLen bytes, on the overflow break, or when a read throws or
                    // reaches end of stream.
                    while (i < returnedMessage.msgLen) {
                        try {
                            val returnedData: Int
                            val socketIN = getInputStream(relayEntity.relayId)
                            returnedData = socketIN?.read() ?: -1
                            // -1 (end of stream, or no stream) ends the byte loop the same way a
                            // failed read does.
                            if (returnedData == -1) {
                                i = returnedMessage.msgLen + 1000
                                continue
                            }

                            // Both leading bytes must be 126. Any other byte sets i to -1, and the
                            // i++ at the bottom turns that into 0, so the search for a start pair
                            // begins again.
                            if (i < 2) {
                                if (returnedData == 126)
                                    returnedMessage.data[i] = returnedData
                                else i = -1
                            } else { // reset if we get another sequence start in the data
                                // A repeated 126 right after the start pair, at index 2, is
                                // skipped without moving i. Deeper in the frame, the 126 just read
                                // stands in for the first start byte: i goes to 1, so the next
                                // byte must be 126 again. The length state is also reset.
                                if ((returnedData == 126) && !debug) {
                                    if (i > 2) {
                                        i = 1
                                        msgStatus = 5
                                        returnedMessage.msgLen = 8
                                    }
                                    continue
                                } else {
                                    returnedMessage.data[i] = returnedData

                                    // escape byte: the byte after it is data and the message is one byte longer
                                    debug = (returnedData == 27) && !debug
                                    if (debug) {
                                        returnedMessage.msgLen += 1
                                        // An escape byte at or before the length index pushes that
                                        // index one place right, so the length is still read from
                                        // the real length byte.
                                        if (i <= msgStatus) {
                                            msgStatus += 1
                                        }
                                    }

                                    // get the clean length
                                    if (i == msgStatus) returnedMessage.msgLen = returnedMessage.msgLen + returnedData

                                    // a frame longer than the receive buffer cannot be valid
                                    if (returnedMessage.msgLen > returnedMessage.data.size) {
                                        Log.e("LCRCommand", "Frame length exceeds buffer:${returnedMessage.msgLen}")
                                        returnedMessage.msgLen = returnedMessage.data.size
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // A failed read ends this frame like end of stream does. The partial
                            // buffer still goes through validation below.
                            i = returnedMessage.msgLen + 1000
                            Log.e("LCRCommand", "SocketException:${e.message} ||I:$i ||msgLen:${returnedMessage.msgLen}")
                            continue
                        }
                        i++
                    }

                    // A null result means the frame was rejected. It is handled like a bad reply,
                    // with the retry count raised and the command sent again.
                    val msg: LCPRXMessage? = lcpUtils.LCPValidateMessage(returnedMessage)

                    if (msg != null) {
                        val messageLog =
                            "Command:${command.commandType} ||DATA FROM LCR:${lcpUtils.getArrayAsHex(
                                returnedMessage.data.copyOf(returnedMessage.msgLen)
                            )} ||StatusCode:${msg.statusCode.name} \n" +
                                    "||returnCode:${msg.returnCode.name} ||Status:${msg.msgStatus} ||msgData:${
                                        lcpUtils.getArrayAsHex(
                                            msg.msg
                                        )
                                    }"
                        DebugLog.writeInstabugLog("LCR Response:$messageLog")
                        // Only a reply with both an OK return code and an OK status is parsed. Any
                        // other reply is either a not-processed wait or a retry.
                        if (msg.returnCode == LCRMSGReturnCode.OK && (msg.statusCode == LCRStatusCode.OK)) {
                            val msgData = msg.msg

                            parseDataFromLCR(command, msgData, object : IResponse {
                                override fun response(code: ResponseError, data: String?) {
                                    mMakeLCRCommand?.updateProcess(false)
                                    // parseDataFromLCR calls back before returning. This
                                    // assignment is therefore in place when the loop condition is
                                    // next tested, and the loop stops. timeOut is false on this
                                    // path, so no TIMEOUT follows.
                                    retry = command.mRetry + 1
                                    callBack?.response(code, data)
                                    threadSendCommand?.interrupt()
                                }

                            })
                        } else {
                            // A not-processed reply does not use up a retry. A check request is
                            // sent and the loop reads again. The tenth such reply ends the
                            // exchange with SOCKET_ERROR_EXCEPTION and also clears the polling
                            // busy flag.
                            if (msg.statusCode == LCRStatusCode.NOT_PROCESSED) {
                                countError += 1
                                if (countError >= 10) {
                                    mMakeLCRCommand?.updateProcess(false)
                                    retry = command.mRetry + 1
                                    isProcress = false
                                    callBack?.response(ResponseError.SOCKET_ERROR_EXCEPTION, null)
                                    threadSendCommand?.interrupt()
                                } else {
                                    val cmdCheck = mMakeLCRCommand?.cmCheckRequest()?.getCommand()
                                    if (cmdCheck != null) sendData(cmdCheck, getOutputStream(relayEntity.relayId))
                                }
                            } else {
                                retry += 1
                                if (retry < command.mRetry) {
                                    DebugLog.e("$COMMANDTAG SEND AGAIN:${command.commandType} ||Retry:${retry}")
                                    // getCommand gets true only for a wrong-ID status or a
                                    // queued-request return code, and false for other errors. The
                                    // invalid-frame branch below always passes true.
                                    val isWrong = msg.statusCode == LCRStatusCode.WRONG_ID_BIT
                                            || msg.returnCode == LCRMSGReturnCode.RD_REQUESTQUEUED
                                    val cmdAgain = command.getCommand(isWrong)
                                    sendData(cmdAgain, getOutputStream(relayEntity.relayId))
                                    timeOut = false
                                } else {
                                    timeOut = true
                                }
                            }
                        }
                    } else {
                        retry += 1
                        DebugLog.e("Validate SEND AGAIN:${command.commandType} ||Retry:${retry}")
                        if (retry < command.mRetry) {
                            val cmdAgain = command.getCommand(true)
                            sendData(cmdAgain, getOutputStream(relayEntity.relayId))
                            timeOut = false
                        } else {
                            timeOut = true
                        }
                    }
                }
                // Reached only when retries ran out. A successful or given-up exchange left
                // timeOut false.
                if (timeOut) {
                    mMakeLCRCommand?.updateProcess(false)
                    callBack?.response(ResponseError.TIMEOUT, null)
                    threadSendCommand?.interrupt()
                }

            } catch (e: SocketException) {
                // A socket failure goes to the device listener instead of callBack. The command
                // builder's busy flag is left as it was; the next volume poll may start.
                e.printStackTrace()
                // Clears the polling busy flag so that a later getVolumeDevice call can send
                // again.
                isProcress = false
                responseDevice?.responseError(
                    relayEntity.relayId,
                    ResponseError.SOCKET_ERROR_EXCEPTION,
                    e.message,
                    null
                )
            }
        }
    }

    /**
     * Starts a fresh device-info object and runs the whole setup chain through getProductID. The
     * chain's last step always reports SUCCESS, so onFailed is reached only when the product ID or
     * pump-and-print step fails. In that case the socket is stopped.
     */
    override fun onConnectSuccess(socket: Socket?, callBack: CallBackConnectDevice) {
        mDeviceInfoJson = JSONObject()
        getProductID(object : IResponse {
            override fun response(code: ResponseError, data: String?) {
                if (code == ResponseError.SUCCESS)
                    callBack.onConnectSuccess(null, mDeviceInfoJson, null)
                else {
                    callBack.onFailed(code, null, null, relayEntity.relayId)
                    stopTcpSocket()
                }
            }
        })
    }

    /**
     * Turns pump-and-print off, then stops the socket once that command reports back with any
     * code. A socket exception in the command goes to responseDevice and does not reach this
     * callback.
     */
    override fun stopConnect() {
        setPumpAndPrint(false, object : IResponse {
            override fun response(code: ResponseError, data: String?) {
                stopTcpSocket()
            }
        })
    }

    /**
     * One volume poll. A command returned by getNextCommand is sent in place of the volume reads.
     * Otherwise the final-read chain runs when the device is stopped or ending delivery, and the
     * pumping chain runs in any other state. Each path turns the device volume into a delivered
     * volume by subtracting mPreVolume. Example: a pre-volume of 12.5 and a device volume of 20.0
     * give 7.5.
     */
    override fun getVolumeDevice(interval: Int, callBack: IResponseCommand<TransactionEntity>?) {
        if (!isProcress) {
            isProcress = true
            // Read before any request is sent, so the whole poll uses the pre-volume of the
            // transaction as it stood at the start.
            val mPreVolume: Double = mTransaction?.getPreVolume() ?: 0.0
            val nextCommand = mMakeLCRCommand?.getNextCommand()
            if (nextCommand != null) {
                sendCommandToDevice(nextCommand, object : IResponse {
                    override fun response(code: ResponseError, data: String?) {
                        if (code == ResponseError.SOCKET_ERROR_EXCEPTION) {
                            responseDevice?.responseError(relayEntity.relayId, code, "", null)
                        } else {
                            // The chained replies have already been parsed into mDeviceInfoJson
                            // under each command's name, so the values are read from there rather
                            // than from data.
                            val currentVolumeStr = mDeviceInfoJson?.optString(CommandType.GET_VOLUME.sName, "0")
                            val currentVolume = getVolumeLcr(currentVolumeStr)
                            var mCurrentVolume = currentVolume - mPreVolume
                            // On this path a volume at or below the pre-volume is stored as 0.0.
                            // The other two paths keep the previous volume instead.
                            if (mCurrentVolume > 0) {
                                mTransaction?.setVolume(mCurrentVolume)
                            } else mTransaction?.setVolume(0.0)

                            mTransaction?.setPumpRate(mDeviceInfoJson?.optDouble(CommandType.GET_FLOWRATE.sName, 0.0) ?: 0.0)
                            mTransaction?.setEndTotalizer(
                                getVolumeLcr(
                                    mDeviceInfoJson?.optString(
                                        CommandType.GET_TOTAL_VOLUME.sName, "0"
                                    )
                                )
                            )
                            DebugLog.e("LCR mCurrentVolume:${mTransaction} ||DeviceInfo:${mDeviceInfoJson} ||mPreVolume:${mPreVolume}")
                            isProcress = false
                            mCountGetVolume = 0
                            callBack?.response(ResponseError.SUCCESS, mTransaction)
                        }
                    }
                })
            } else {
                // Closes out the transaction: the final volume and totalizer, the end time in
                // seconds, close reason 0 and pump_off.
                if ("STATE_STOP" == mLCRState || "STATE_END_DELIVERY" == mLCRState) {
                    getFinalVolume(object : IResponse {
                        override fun response(code: ResponseError, data: String?) {
                            if (code == ResponseError.SOCKET_ERROR_EXCEPTION) {
                                responseDevice?.responseError(relayEntity.relayId, code, "", null)
                            } else {
                                val currentVolumeStr = mDeviceInfoJson?.optString(CommandType.GET_VOLUME.sName, "0")
                                val currentVolume = getVolumeLcr(currentVolumeStr)
                                val mCurrentVolume = currentVolume - mPreVolume
                                if (mCurrentVolume > 0) {
                                    mTransaction?.setVolume(mCurrentVolume)
                                }
                                mTransaction?.setEndEpoc(System.currentTimeMillis() / 1000)
                                mTransaction?.setCloseReason(0)
                                mTransaction?.setPumpStatus("pump_off")
                                mTransaction?.setEndTotalizer(
                                    getVolumeLcr(
                                        mDeviceInfoJson?.optString(
                                            CommandType.GET_TOTAL_VOLUME.sName,
                                            "0"
                                        )
                                    )
                                )
                                DebugLog.e("LCR Final:${mTransaction} ||DeviceInfo:${mDeviceInfoJson} ||mPreVolume:${mPreVolume}")
                                isProcress = false
                                mCountGetVolume = 0
                                callBack?.response(ResponseError.SUCCESS, mTransaction)
                            }
                        }
                    })
                } else {
                    // While the device is in any other state, volume and flow rate are read and
                    // the transaction is updated but left open.
                    getVolumePumping(object : IResponse {
                        override fun response(code: ResponseError, data: String?) {
                            if (code == ResponseError.SOCKET_ERROR_EXCEPTION) {
                                responseDevice?.responseError(relayEntity.relayId, code, "", null)
                            } else {
                                val currentVolumeStr = mDeviceInfoJson?.optString(CommandType.GET_VOLUME.sName, "0")
                                val currentVolume = getVolumeLcr(currentVolumeStr)
                                val mCurrentVolume = currentVolume - mPreVolume
                                if (mCurrentVolume > 0) {
                                    mTransaction?.setVolume(mCurrentVolume)
                                }
                                mTransaction?.setPumpRate(mDeviceInfoJson?.optDouble(CommandType.GET_FLOWRATE.sName, 0.0) ?: 0.0)
                                mTransaction?.setEndTotalizer(
                                    getVolumeLcr(
                                        mDeviceInfoJson?.optString(
                                            CommandType.GET_TOTAL_VOLUME.sName,
                                            "0"
                                        )
                                    )
                                )
                                DebugLog.e("LCR mCurrentVolume:${mTransaction} ||DeviceInfo:${mDeviceInfoJson} ||mPreVolume:${mPreVolume}")
                                isProcress = false
                                mCountGetVolume = 0
                                callBack?.response(ResponseError.SUCCESS, mTransaction)
                            }
                        }
                    })
                }
            }
        } else {
            // A poll is already in flight, so the caller gets the transaction as last updated,
            // reported as SUCCESS.
            callBack?.response(ResponseError.SUCCESS, mTransaction)
        }
    }

    /**
     * First link of the setup chain. A failed product-ID read stops the chain with LCR_ERROR_800,
     * with the relay ID as data.
     */
    private fun getProductID(callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetProductID(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    if (code == ResponseError.SUCCESS) {
                        setPumpAndPrint(true, callBack)
                    } else {
                        callBack?.response(ResponseError.LCR_ERROR_800, relayEntity.relayId)
                    }
                }
            })
        }
    }

    /**
     * With isStart true, a successful reply continues the setup chain with a status read, and a
     * failure gives LCR_ERROR_800. With isStart false, CONNECTION_CLOSE_MANUAL is reported
     * whatever the reply was.
     */
    fun setPumpAndPrint(isStart: Boolean, callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmPumpAndPrint(isStart), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    if (isStart) {
                        if (code == ResponseError.SUCCESS) {
                            getDeviceStatus(LCRProcess.NONE, callBack)
                        } else callBack?.response(ResponseError.LCR_ERROR_800, relayEntity.relayId)
                    } else {
                        callBack?.response(ResponseError.CONNECTION_CLOSE_MANUAL, relayEntity.relayId)
                    }
                }
            })

        }
    }

    /**
     * With NONE, the setup chain moves on to presets whatever the status reply was. With any other
     * process, the status result is returned. The status reply itself updates mLCRState through
     * parseDataFromLCR.
     */
    fun getDeviceStatus(lcrProcess: LCRProcess, response: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetDeviceStatus(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    when (lcrProcess) {
                        LCRProcess.NONE -> {
                            getPresetAllow(response)
                        }
                        else -> {
                            response?.response(code, data)
                        }
                    }
                }
            })

        }
    }

    /**
     * The builder's allowed presets are updated only from a successful reply with data. The chain
     * goes on to the no-flow timer either way.
     */
    fun getPresetAllow(callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetPresetsAllowed(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    if (code == ResponseError.SUCCESS && data != null) {
                        mMakeLCRCommand?.setPresetAllow(data)
                    }
                    setNoFlowTimer(callBack)
                }
            })
        }
    }

    /**
     * The timeout comes from the tank's device settings as text, or "0" when any link is null. The
     * chain continues to the decimals read whatever the reply.
     */
    fun setNoFlowTimer(callBack: IResponse?) {
        mMakeLCRCommand?.let {
            val timeStr = relayEntity.tankEntity?.device?.noflowTimeout?.toString() ?: "0"
            sendCommandToDevice(it.cmSetNoFlowTimer(timeStr), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    getGetDecimal(callBack)
                }
            })
        }
    }

    /**
     * Stores the decimals setting in the builder when the reply has data, then goes on to totals
     * with NONE.
     */
    fun getGetDecimal(callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetDecimals(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    if (code == ResponseError.SUCCESS && data != null) {
                        mMakeLCRCommand?.setAllowDecimal(data)
                    }
                    getTotalVolume(LCRProcess.NONE, callBack)
                }
            })
        }
    }

    /**
     * ENDPUMP stops after the total-volume read and returns its result. Every other process goes
     * on to the flow rate.
     */
    fun getTotalVolume(lcrProcess: LCRProcess, response: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmTotalVolume(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    when (lcrProcess) {
                        LCRProcess.NONE -> getFlowRate(lcrProcess, response)
                        LCRProcess.ENDPUMP -> response?.response(code, data)
                        else -> getFlowRate(lcrProcess, response)
                    }
                }
            })

        }
    }

    /**
     * PUMPPING ends with a status read that returns its result. NONE and the remaining processes
     * go on to the sale number.
     */
    fun getFlowRate(lcrProcess: LCRProcess, response: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmFlowRate(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    when (lcrProcess) {
                        LCRProcess.NONE -> getSaleNumber(lcrProcess, response)
                        LCRProcess.PUMPPING -> {
                            getDeviceStatus(lcrProcess, response)
                        }
                        else -> {
                            getSaleNumber(lcrProcess, response)
                        }
                    }
                }
            })

        }
    }

    /**
     * Always goes on to getVolume with NONE, whatever process was passed in, so the rest of the
     * chain follows the setup path.
     */
    private fun getSaleNumber(process: LCRProcess, callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmSaleNumber(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    getVolume(LCRProcess.NONE, callBack)
                }
            })
        }
    }

    /**
     * NONE goes on to the language revision. PUMPPING and GETVOLUME go to the flow rate, and
     * ENDPUMP goes to totals. Any other process returns the volume reply.
     */
    private fun getVolume(process: LCRProcess, response: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetVolume(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    DebugLog.e("cmGetVolume:${data}")
                    when (process) {
                        LCRProcess.NONE -> {
                            getGetLanguageRev(response)
                        }
                        LCRProcess.PUMPPING -> {
                            getFlowRate(process, response)
                        }
                        LCRProcess.ENDPUMP -> getTotalVolume(process, response)
                        LCRProcess.GETVOLUME -> {
                            getFlowRate(process, response)
                        }
                        else -> {
                            response?.response(code, data)
                        }
                    }
                }
            })
        }
    }


    /**
     * Goes on to the delivery status whatever this reply was.
     */
    private fun getGetLanguageRev(callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetLanguageRev(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    getDeliveryStatus(true, callBack)
                }
            })
        }
    }

    /**
     * End of the setup chain. It reports SUCCESS with the reply data even when the request failed
     * or timed out.
     */
    private fun getDeliveryStatus(isStart: Boolean, response: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmDeliveryStatus(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    response?.response(ResponseError.SUCCESS, data)
                }
            })
        }
    }

    /**
     * Sends the preset as Double.toString text (50.0 gives "50.0"), then the run command. The
     * caller gets the run command's result; the preset reply is not checked.
     */
    private fun setPreset(preset: Double, callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmSetPreset(preset.toString()), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    setDeviceState(commandType = CommandType.COMMAND_RUN, response = callBack)
                }
            })
        }
    }

    /**
     * With ENDSHIFT, the state change is followed by a status read whose result is returned.
     * Otherwise the state command's own result is returned.
     */
    fun setDeviceState(lcrProcess: LCRProcess = LCRProcess.NONE, commandType: CommandType, response: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmSetDeviceState(commandType), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    if (lcrProcess == LCRProcess.ENDSHIFT) {
                        getDeviceStatus(lcrProcess, response)
                    } else response?.response(code, data)
                }
            })
        }
    }

    /**
     * Builds a new transaction and starts delivery. The sale number is the stored one plus one, so
     * a stored "41" gives "42". A missing trans_id gets a random lcr- prefixed ID. The start
     * totalizer is taken from the last total-volume read.
     */
    override fun startPump(autoStart: Boolean, jsonStart: JSONObject, callBack: IResponseCommandErrorCode?) {
        var preset = jsonStart.optDouble("volume_limit", 9.999999E6)
        var transID = jsonStart.optString("trans_id", "")
        if (transID.isEmpty()) transID = "lcr-${UUID.randomUUID()}"
        val start = System.currentTimeMillis()
        mTransaction = TransactionEntity()
        val saleNumber = (mDeviceInfoJson?.optInt(CommandType.GET_SALENUMBER.sName, 0) ?: 0) + 1
        mTransaction?.let {
            it.setId(transID)
            it.setCreated(start / 1000)
            it.setCreatedTime(start)
            it.setStartEpoc(start / 1000)
            it.setCloseReason(null)
            it.setPumpStatus("pump_on")
            it.setCreatedString(getCreatedDate())
            it.setLcrDecimal(mDeviceInfoJson?.optInt(CommandType.GET_DECIMALS.sName, 0))
            it.setDeviceId(relayEntity.deviceID)
            it.setRelayID(relayEntity.relayId)
            it.setLcrSaleNumber("$saleNumber")
            // In STATE_STOP the device still shows the earlier volume, so it becomes the
            // pre-volume that polls subtract. In other states the stored volume is zeroed, so a
            // poll made before the next volume read computes 0.
            if ("STATE_STOP" == mLCRState) {
                it.setPreVolume(getVolumeLcr(mDeviceInfoJson?.optString(CommandType.GET_VOLUME.sName, "0")))
            } else {
                it.setPreVolume(0.0)
                mDeviceInfoJson?.put(CommandType.GET_VOLUME.sName, 0)
            }
            it.setStartTotalizer(getVolumeLcr(mDeviceInfoJson?.optString(CommandType.GET_TOTAL_VOLUME.sName, "0")))
        }
        // No preset is sent when the limit is not positive, is NaN (the negated comparison catches
        // it) or equals the default. The device is then simply told to run.
        if (!(preset > 0) || preset == 9.999999E6) {
            setDeviceState(commandType = CommandType.COMMAND_RUN, response = object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    checkStartPump(object : IResponseCommand<TransactionEntity> {
                        override fun response(code: ResponseError, response: TransactionEntity?, mCountGetVolume: Int?) {
                            // checkStartPump reports SUCCESS once the device is running, or why it
                            // will not run.
                            callBack?.response(code, null, null, mTransaction.takeIf { code == ResponseError.SUCCESS })
                        }
                    }, code)
                }
            })
        } else {
            // In STATE_STOP the device counts on from its shown volume, so the preset is raised by
            // it. Example: a limit of 50 with 12.5 shown gives a preset of 62.5, which matches 50
            // delivered after the pre-volume is subtracted.
            if ("STATE_STOP" == mLCRState) {
                preset += getVolumeLcr(mDeviceInfoJson?.optString(CommandType.GET_VOLUME.sName, "0"))
            }
            setPreset(preset, object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    checkStartPump(object : IResponseCommand<TransactionEntity> {
                        override fun response(code: ResponseError, response: TransactionEntity?, mCountGetVolume: Int?) {
                            callBack?.response(code, null, null, mTransaction.takeIf { code == ResponseError.SUCCESS })
                        }
                    }, code)
                }
            })
        }

    }

    /**
     * Adopts a stored transaction by ID so that later polls keep updating it. A missing DAO or an
     * unknown ID reports FAILED. The state argument is not read.
     */
    override fun resumePump(
        transactionID: String,
        state: Int,
        callBack: IResponseCommand<TransactionEntity>?
    ) {
        val transaction = transactionDao?.getByTranID(transactionID)
        if (transaction != null) {
            this.mTransaction = transaction
            DebugLog.e("resumePump:${transaction}")
            if (callBack != null) {
                callBack.response(ResponseError.SUCCESS, transaction)
                return
            }
        }
        DebugLog.e("resumePump:FAILED")
        callBack?.response(ResponseError.FAILED, null)
    }

    /**
     * The repeated calls pass no runCode, so a run error is considered only on the first status
     * read.
     */
    fun checkStartPump(callBack: IResponseCommand<TransactionEntity>?, runCode: ResponseError = ResponseError.SUCCESS) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetDeviceStatus(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    // Status is requested again until either copy of the state reads STATE_RUN. A
                    // failed status request is reported, and so is runCode, the error of a run
                    // command the device did not accept, when the device is not running.
                    if ("STATE_RUN" == mLCRState || "STATE_RUN" == it.mLCRState) {
                        callBack?.response(ResponseError.SUCCESS, mTransaction)
                    } else if (code != ResponseError.SUCCESS || runCode != ResponseError.SUCCESS) {
                        callBack?.response(if (code != ResponseError.SUCCESS) code else runCode, null)
                    } else {
                        checkStartPump(callBack)
                    }
                }
            })

        }
    }

    /**
     * Only queues the end-delivery command with addNextCommand. getVolumeDevice sends what
     * getNextCommand returns before doing volume reads, and its callback receives that result.
     */
    override fun endPump(countFinish: Int, callBack: IResponseCommand<TransactionEntity>?) {
        mMakeLCRCommand?.let {
            it.addNextCommand(it.cmSetDeviceState(CommandType.COMMAND_END_DELIVERY))
        }
    }

    /**
     * Turns a validated reply into a value, stores it in mDeviceInfoJson under the command's name
     * and reports it as SUCCESS. When no data can be taken from the payload, FAILED with an empty
     * string is reported and nothing is stored.
     */
    private fun parseDataFromLCR(command: LCRCommand, msg: IntArray, response: IResponse?) {
        val dataInReqByteOrder = getDataInReqByteOrder(msg, command.dataOffSet, -1)
        var decimalStr = ""
        if (dataInReqByteOrder != null) {
            // reported value; keeps the logged text when no data is parsed below
            var valueStr: String
            when (command.commandType) {
                CommandType.GET_STATUS, CommandType.GET_DELIVERY_STATUS, CommandType.GET_VOLUME -> {
                    // For status, delivery-status and volume replies, the byte at index 1 carries
                    // the state in bits 0x70 and the switch in bits 0x07. Example: 0x25 gives
                    // state bits 0x20 and switch bits 0x05.
                    val stateByte = getDataInReqByteOrder(msg, 1, 1)
                    if (stateByte != null) {
                        val state = getLongFromData(stateByte)
                        val value = state!!.toInt()
                        val stateStr = getDeviceState(value and 0x70)
                        checkDeviceState(CommandType.LCR_STATE, stateStr)
                        val swStr = getSWitchValue(value and 0x07)
                        checkDeviceState(CommandType.SWITCH_STATE, swStr)
                    }
                    if (command.commandType == CommandType.GET_STATUS) {
                        // The printer status byte is read at index 2, or at index 1 when the
                        // message is shorter than three bytes.
                        val sizeP = if (msg.size < 3) 1 else 2
                        val printerStatusBye = getDataInReqByteOrder(msg, sizeP, 1)
                        if (printerStatusBye != null) {
                            val state = getLongFromData(printerStatusBye)
                            val value = state?.toInt() ?: 0
                            val printState = getPrinterStatus(value)
                            checkDeviceState(CommandType.PRINT_STATUS, printState.name)
                        }
                    }
                    // Status-type replies store an empty value unless the response type below
                    // produces a number or text.
                    valueStr = ""
                }
                else -> {
                    valueStr = "CommandType:${command.commandType.name} ||Data:${lcpUtils.getArrayAsHex(dataInReqByteOrder)}"
                    Log.e("LCRCommand", valueStr)
                }
            }
            Log.e("LCRCommand", "DataInReqByteOrder:${lcpUtils.getArrayAsHex(dataInReqByteOrder)}")
            if (command.mResponseType == ResponseType.NUMBER) {
                if (dataInReqByteOrder.isNotEmpty()) {
                    val number = getLongFromData(dataInReqByteOrder)
                    if (number != null) decimalStr = number.toString()
                    if (command.commandType == CommandType.GET_VOLUME || command.commandType == CommandType.GET_TOTAL_VOLUME) {
                        DebugLog.e("Volume:$decimalStr")
                        // Raw volumes are in tenths and are formatted with at most two decimals.
                        // Example: 1234 becomes "123.4" and 1230 becomes "123".
                        val volume = DecimalFormat("#.##")
                        valueStr = volume.format(decimalStr.toDouble() / 10)
                    } else {
                        valueStr = decimalStr
                    }

                }

            } else if (command.mResponseType == ResponseType.TEXT) {
                // Text starts at dataOffSet and runs to the end of the message. A message shorter
                // than the offset gives an empty array, and the value is left unchanged.
                val sizeMsg = (msg.size - command.dataOffSet)
                var dataSrc: IntArray = try {
                    IntArray(sizeMsg)
                } catch (e: NegativeArraySizeException) {
                    IntArray(0)
                }
                if (sizeMsg > 0) System.arraycopy(
                    msg, // the source array
                    command.dataOffSet, // starting position of the source array
                    dataSrc, // the destination array
                    0, // starting position of the destination array
                    sizeMsg // the number of elements to copy
                )

                if (dataSrc.isNotEmpty()) {
                    val strData = getStringFromData(dataSrc)
                    if (strData != null) decimalStr = strData
                    valueStr = decimalStr
                }

            }
            Log.e("LCRCommand", "${command.commandType.sName} - Value:$valueStr")
            // Stored as text, so readers use optString or optInt and optDouble, which parse the
            // text.
            mDeviceInfoJson?.put(command.commandType.sName, valueStr)
            response?.response(ResponseError.SUCCESS, valueStr)
        } else {
            response?.response(ResponseError.FAILED, "")
        }

    }

    /**
     * Last switch, state and printer values seen. mLCRState is what startPump, getVolumeDevice,
     * checkStartPump and endShift compare with STATE_STOP, STATE_RUN and STATE_END_DELIVERY.
     */
    var mOldSwitchState = ""
    var mOldLCRState = ""
    var mOldPrinterStatus = ""
    var mLCRState = ""
    /**
     * Records a decoded status field in the device-info JSON under the type's name. The LCR state
     * and switch value are also passed to the command builder, so later commands can depend on
     * them.
     */
    private fun checkDeviceState(type: CommandType, value: String) {
        mDeviceInfoJson?.put(type.sName, value)
        when (type) {
            CommandType.LCR_STATE -> {
                Log.i("LCRCommand", "State:$value ||mOldLCRState:$mOldLCRState")
                mLCRState = value
                if (mOldLCRState.isEmpty() || value != mOldLCRState) {
                    mOldLCRState = value
                }
                mMakeLCRCommand?.updateState(mLCRState)
            }
            CommandType.SWITCH_STATE -> {
                Log.i("LCRCommand", "SWITCH:$value ||mOldSwitchState:$mOldSwitchState")
                if (mOldSwitchState.isEmpty() || value != mOldSwitchState) {
                    mOldSwitchState = value
                }
                mMakeLCRCommand?.updateSwitch(mOldSwitchState)
            }
            CommandType.PRINT_STATUS -> {
                Log.i("LCRCommand", "PRINT:$value ||mOldStatus:$mOldPrinterStatus")
                if (mOldPrinterStatus.isEmpty() || value != mOldPrinterStatus) {
                    mOldPrinterStatus = value
                }
            }
            else -> {
                Log.i("LCRCommand", "CommandType:$type ||Value:$value")
            }
        }
    }

    /**
     * Reads volume then flow rate, each parsed into mDeviceInfoJson. A SOCKET_ERROR_EXCEPTION at
     * either step goes to responseDevice and the callback is never called. Otherwise the caller
     * gets the flow-rate result, even after a volume timeout.
     */
    private fun getVolumePumping(callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetVolume(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    if (code == ResponseError.SOCKET_ERROR_EXCEPTION) {
                        responseDevice?.responseError(relayEntity.relayId, code, "", null)
                    } else {
                        DebugLog.e("cmGetVolume:${data}")
                        sendCommandToDevice(it.cmFlowRate(), object : IResponse {
                            override fun response(code: ResponseError, data: String?) {
                                if (code == ResponseError.SOCKET_ERROR_EXCEPTION) {
                                    responseDevice?.responseError(
                                        relayEntity.relayId,
                                        ResponseError.SOCKET_ERROR_EXCEPTION,
                                        "",
                                        null
                                    )
                                } else {
                                    DebugLog.e("cmFlowRate:${data}")
                                    callBack?.response(code, data)
                                }
                            }
                        })
                    }

                }
            })

        }
    }

    /**
     * Reads volume, total volume and sale number in series. Only a socket error on the total step
     * stops the chain, and the caller gets the sale-number result.
     */
    private fun getFinalVolume(callBack: IResponse?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmGetVolume(), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    DebugLog.e("cmGetVolume:${data}")
                    sendCommandToDevice(it.cmTotalVolume(), object : IResponse {
                        override fun response(code: ResponseError, data: String?) {
                            if (code == ResponseError.SOCKET_ERROR_EXCEPTION) {
                                responseDevice?.responseError(
                                    relayEntity.relayId,
                                    ResponseError.SOCKET_ERROR_EXCEPTION,
                                    "",
                                    null
                                )
                            } else {
                                sendCommandToDevice(it.cmSaleNumber(), object : IResponse {
                                    override fun response(code: ResponseError, data: String?) {
                                        callBack?.response(code, data)
                                    }
                                })
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * A device that is running or stopped is ended first and reports the JSON once the reads
     * finish. In any other state, the current JSON is returned at once. Nothing is called back
     * when there is no command builder.
     */
    fun endShift(select: ResponseSelect<JSONObject?>?) {
        if (mMakeLCRCommand != null) {
            if (("STATE_STOP" == mLCRState) || ("STATE_RUN" == mLCRState)) {
                forceEndPump(select)
            } else {
                select?.onSuccess(mDeviceInfoJson)
            }
        }
    }

    /**
     * Sends a status request only when the builder's keep-alive check asks for one. The reply is
     * ignored here, but parsing it still refreshes mLCRState and the switch state.
     */
    override fun getStatus() {
        super.getStatus()
        mMakeLCRCommand?.let {
            if (it.checkKeepAlive()) {
                sendCommandToDevice(it.cmGetDeviceStatus(), object : IResponse {
                    override fun response(code: ResponseError, data: String?) {

                    }

                })
            }
        }
    }

    /**
     * Ends delivery, then reads volume, total volume and delivery status in series, each step
     * running whatever the previous reply was. The JSON holding the fresh values is reported only
     * after the last step. A socket exception at any step ends the chain without onSuccess.
     */
    fun forceEndPump(callBack: ResponseSelect<JSONObject?>?) {
        mMakeLCRCommand?.let {
            sendCommandToDevice(it.cmSetDeviceState(CommandType.COMMAND_END_DELIVERY), object : IResponse {
                override fun response(code: ResponseError, data: String?) {
                    sendCommandToDevice(it.cmGetVolume(), object : IResponse {
                        override fun response(code: ResponseError, data: String?) {
                            sendCommandToDevice(it.cmTotalVolume(), object : IResponse {
                                override fun response(code: ResponseError, data: String?) {
                                    sendCommandToDevice(it.cmGetDeliveryStatus(), object : IResponse {
                                        override fun response(code: ResponseError, data: String?) {
                                            callBack?.onSuccess(mDeviceInfoJson)
                                        }
                                    })
                                }
                            })
                        }
                    })
                }
            })
        }
    }

    companion object {
        private const val COMMANDTAG = "LCRCommand"
    }

    /**
     * Used only inside executor tasks, so it is ready before first use even though it is declared
     * after the init block.
     */
    private val lcpUtils: LCPUtils = LCPUtils()
}
