/*
 * Builds the byte frame for one command to the device at deviceAddress and mNode. getCommand maps
 * commandType to a command code and a status value, then puts the code in front of the data with
 * makeLCPCommand. LCPTXMessage frames the result, and getCommand logs it as hex and narrows each
 * int to a byte. mResponseType and dataOffSet are only stored here for callers.
 */
package android.fuelcloud.sockets.lcr

import android.fuelcloud.lcrandroidlib.command.getStatusSend
import android.fuelcloud.sockets.enums.CommandType
import android.fuelcloud.sockets.enums.ResponseType
import android.fuelcloud.sockets.lcr.javacode.LCPTXMessage
import android.fuelcloud.sockets.models.CommandEntity
import android.fuelcloud.utils.DebugLog

class LCRCommand constructor(
    val commandType: CommandType,
    private val deviceAddress: Int,
    private val mNode: Int,
    val data: IntArray?,
    val mResponseType: ResponseType,
    val dataOffSet: Int
) : CommandEntity() {

    // Prepends the command code to the data, each data value masked to one byte.
    private fun makeLCPCommand(code: Int, values: IntArray?): IntArray {
        // For example, code 33 with values [0x1FF, 5] gives [33, 0xFF, 5], and null or empty
        // values give [code] alone.
        if (values == null || values.isEmpty()) {
            return intArrayOf(code)
        }
        val result = IntArray(values.size + 1)
        // The code itself is not masked, unlike the data.
        result[0] = code
        for (index in values.indices) {
            result[index + 1] = values[index] and 0xff
        }
        return result
    }

    /**
     * statusRequested matters only for the GET_DECIMALS to GET_SALENUMBER group. There, GET_VOLUME
     * with false gives status 2 and keeps the default code 32.
     */
    fun getCommand(statusRequested: Boolean = false): ByteArray {
        var statusSend = getStatusSend()
        var code = 32
        // Types in the empty branch keep code 32 and getStatusSend(); types not listed fall to
        // else and get code 0 with the default status.
        when (commandType) {
            CommandType.GET_PRODUCT_ID -> {
                statusSend = 0
                code = 0
            }
            CommandType.PUMP_AND_PRINT_STOP,
            CommandType.PUMP_AND_PRINT_START -> {
                code = 41
                statusSend = 0
            }
            CommandType.GET_STATUS -> {
                statusSend = getStatusSend()
                code = 35
            }
            CommandType.GET_DELIVERY_STATUS -> code = 40
            CommandType.GET_SHIFTSTART,
            CommandType.GET_DELIVERYSTART,
            CommandType.GET_TICKETREQUIRED,
            CommandType.GET_TICKETNUMBER,
            CommandType.GET_DELSTHISSHIFT,
            CommandType.GET_PRESETSALLOWED,
            CommandType.GET_SOFTWAREREV,
            CommandType.GET_LANGUAGEREV,
            CommandType.GET_TICKETREV,
            CommandType.GET_LASTCALIBRATEDDATE,
            CommandType.GET_CALIBNUMBER,
            CommandType.GET_CALIBEVENT,
            CommandType.GET_CONFIGEVENT -> {
            }
            CommandType.GET_DECIMALS,
            CommandType.GET_TOTAL_VOLUME,
            CommandType.GET_FLOWRATE,
            CommandType.GET_VOLUME,
            CommandType.GET_SALENUMBER -> {
                statusSend = if (statusRequested) getStatusSend() else 2
            }
            CommandType.COMMAND_RUN,
            CommandType.COMMAND_PAUSE,
            CommandType.COMMAND_END_DELIVERY,
            CommandType.COMMAND_PRINT,
            CommandType.COMMAND_SHIFT -> {
                // These five commands share code 36 and status 1, so only their data tells them
                // apart on the wire.
                statusSend = 1
                code = 36
            }
            CommandType.SET_PRESET,
            CommandType.SET_DATA,
            CommandType.SET_NOFLOWTIMER -> code = 33
            CommandType.GET_MACHINE_STATUS -> code = 39
            CommandType.CHECK_REQUEST -> {
                statusSend = 3
                code = 125
            }
            else -> code = 0
        }
        // msg is the framed int array that LCPTXMessage builds from address, node, status and the
        // code-first payload.
        val msg = LCPTXMessage(deviceAddress, mNode, statusSend, makeLCPCommand(code, data)).msg
        val arrayAsHex = getArrayAsHex(msg)
        DebugLog.e("Command:$commandType ||DATA TO LCR:$arrayAsHex")
        // toByte keeps the low 8 bits, so 0xFF becomes -1 but the same byte is sent.
        val bytes = ByteArray(msg!!.size)
        for (index in msg.indices) {
            bytes[index] = msg[index].toByte()
        }
        return bytes
    }

    /**
     * For example, [1, 255] becomes "[0x01, 0xFF]", and null or empty input gives an empty string.
     */
    fun getArrayAsHex(values: IntArray?): String {
        if (values == null || values.isEmpty()) {
            return ""
        }
        val builder = StringBuilder("[")
        for (value in values) {
            builder.append("0x%02X, ".format(value))
        }
        val command = builder.append("]").toString()
        // Removes the separator left after the last value.
        return command.replace(", ]", "]")
    }
}
