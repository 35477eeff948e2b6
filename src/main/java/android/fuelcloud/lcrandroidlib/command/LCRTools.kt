/*
 * Encodes command values into int arrays and reads int arrays back into strings, numbers and
 * status names. The command encoders put the command's low byte first, then the value as
 * big-endian bytes (two or four) or as characters ending in a NUL. updateCRC folds one byte at a
 * time into a 16-bit checksum. The readers strip NULs, assemble little-endian numbers and reverse
 * slices, and the lookups map exact codes to names or LCRPrinterStatus values. mCountStatus is the
 * only shared state, advanced by getStatusSend.
 */
package android.fuelcloud.lcrandroidlib.command

import android.fuelcloud.sockets.enums.LCRPrinterStatus
import android.util.Log

/**
 * Call counter for getStatusSend; as a top-level var it is shared by every caller in the process.
 */
var mCountStatus = 0

/**
 * Shifts the eight bits of data into crc, most significant first, keeping 16 bits and applying
 * 0x1021 whenever a set bit leaves the top. A null crc or data returns crc unchanged. For example,
 * updateCRC(0, 0x80) gives 0x80, since no set bit ever leaves the top.
 */
fun updateCRC(crc: Int?, data: Int?): Int? {
    if (data == null || crc == null) return crc
    var crc: Int = crc

    for (i in 7 downTo 0) {
        val retval = crc and 0x8000 != 0
        crc = crc shl 1
        crc = crc or (data shr i and 0x01)
        crc = crc and 0xFFFF
        if (retval) crc = crc xor 0x1021
        crc = crc and 0xFFFF
    }

    return crc
}

/**
 * Caps a length at 255, so 300 gives 255; it never returns null, which the callers' !! rely on.
 */
fun checkAndSetDataMaxSize(dataCount: Int): Int? {
    var dataCount = dataCount
    if (dataCount > 255) { //do only 255 bytes for now
        dataCount = 255
    }

    return dataCount
}

/**
 * Null or empty input gives an empty array; otherwise each of the first 255 characters becomes its
 * UTF-16 code, with no masking to a byte.
 */
fun setMessageArray(input: String?): IntArray{
    if (input != null && input.isNotEmpty()) {
        val dataCount = checkAndSetDataMaxSize(input.length)!!

        val tArray = IntArray(dataCount)
        val tmpChars = input.toCharArray()

        for (i in 0 until dataCount) {
            tArray[i] = tmpChars[i].toInt()
        }

        return tArray
    }

    return IntArray(0)
}

/**
 * Copies at most the first 255 elements into a new array, leaving the caller's array untouched.
 */
fun setMessageArray(data:IntArray): IntArray{
    if (data.isNotEmpty()) {
        val dataCount = checkAndSetDataMaxSize(data.size)!!

        val dataSend = IntArray(dataCount)

        System.arraycopy(data, 0, dataSend, 0, dataCount)

        return dataSend
    }

    return IntArray(0)
}

/**
 * Keeps only the low byte of the command, so 0x1A5 becomes [0xA5].
 */
fun convertLCPREQDataByCommandType(iCommand: Int): IntArray? {
    return intArrayOf(iCommand and 0xFF)
}

/**
 * Commas count as decimal points and everything from the first point on is dropped, so "12,5"
 * gives [command, 49, 50, 0].
 */
fun convertVolumeDataByCommandType(iCommand: Int, data: String): IntArray? {
    // Integer part as NUL-terminated characters, prefixed by the command byte
    val tmpData = data.replace(",",".")
    val dataInput = tmpData.split("\\.".toRegex())[0]
    val tmpChars = dataInput.toCharArray()
    val iData = tmpChars.size + 1
    val tmpArray = IntArray(iData)

    Log.e("Taylor", "dataInput:" + dataInput + " ||data:" + data + " ||tmpData:" + tmpChars.size + " ||iData:" + iData)

    var i = 0
    while (i < tmpChars.size) {
        tmpArray[i] = tmpChars[i].toInt()
        i++
    }

    tmpArray[i] = 0

    val sData = tmpChars.size + 2
    val tmpDataSend = IntArray(sData)

    tmpDataSend[0] = iCommand and 0xFF

    Log.e("Taylor", "data:" + data + " ||sData:" + sData + " ||iData:" + iData)

    // sData - iData is always 1, so the characters and terminator land right after the command
    // byte.
    System.arraycopy(tmpArray, 0, tmpDataSend, sData - iData, iData)

    return tmpDataSend
}

fun convertDataByCommandType(mAllowDecimals: String, iCommand: Int, data: String): IntArray {
    //Todo convert data int:4byte, dec:1byte -> 1234 -> [0][0][18][34]
    val tmpData = data.replace(",",".")
    // mAllowDecimals "0" keeps two fraction digits, "1" keeps one, and any other value keeps none.
    val iPos = when (mAllowDecimals) {
        "0" ->
            //Int
            2
        "1" -> //Dec
            1
        else -> 0
    }

    var dataInput = ""
    val tmpDataArr = tmpData.split("\\.".toRegex())

    if (iPos == 0) {
        dataInput += tmpDataArr[0]
    } else {
        // Extra fraction digits are cut off, not rounded, and short ones are padded with zeros;
        // with two digits, "12.3" becomes "1230" and "12.345" becomes "12345".
        if (tmpDataArr.size > 1) {
            var decData = ""
            val dataInputLength = tmpDataArr[1].length
            if (dataInputLength >= iPos) {
                decData = tmpDataArr[1].substring(0, iPos)

                dataInput += tmpDataArr[0] + decData
            } else {
                val dataFillCount = iPos - dataInputLength
                decData = String(CharArray(dataFillCount)).replace("\u0000", "0")

                dataInput += tmpDataArr[0] + tmpDataArr[1] + decData
            }
        } else {
            var decData = ""
            // String(CharArray(n)) is n NUL characters, so the replace yields n zeros; with two
            // digits, "12" becomes "1200".
            decData = String(CharArray(iPos)).replace("\u0000", "0")

            dataInput += tmpDataArr[0] + decData
        }
    }

    val sData = 5

    Log.e("Taylor", "data:" + data + " ||dataInput:" + dataInput)

    //Todo convert from input to array
    val tmpArray = IntArray(4)

    // Writes the scaled integer as four big-endian bytes, so 1230 gives [0, 0, 4, 206]. Empty or
    // non-integer text makes toInt throw NumberFormatException.
    tmpArray[0] = dataInput.toInt() shr 24 and 0xFF
    tmpArray[1] = dataInput.toInt() shr 16 and 0xFF
    tmpArray[2] = dataInput.toInt() shr 8 and 0xFF
    tmpArray[3] = dataInput.toInt() and 0xFF

    //Todo convert array through command type
    val tmpDataSend = IntArray(sData)

    tmpDataSend[0] = iCommand and 0xFF
    val iData = sData - 1
    Log.e("Taylor", "data:" + data + " ||sData:" + sData + " ||iData:" + iData)

    System.arraycopy(tmpArray, 0, tmpDataSend, 1, iData)

    return tmpDataSend
}

fun convertDataByCommandInt(iCommand: Int, data: String): IntArray {
    //Todo convert data int:2byte -> 300  -> [1][44]

    var dataInput = data
    val sData = 3
    Log.e("Taylor", "data:$data ")

    //Todo convert from input to array
    val iData = sData - 1
    val tmpArray = IntArray(iData)

    // Splits the value into a high and a low byte with no decimal handling, so the text must be a
    // plain integer or toInt throws.
    tmpArray[0] = dataInput.toInt().ushr( 8)
    tmpArray[1] = dataInput.toInt() and 0xFF

    //Todo convert array through command type
    val tmpDataSend = IntArray(sData)

    tmpDataSend[0] = iCommand and 0xFF

    Log.e("Taylor", "data:" + data + " ||sData:" + sData + " ||iData:" + iData)
    System.arraycopy(tmpArray, 0, tmpDataSend, 1, 2)

    return tmpDataSend
}

/**
 * Uses the same character-plus-NUL layout as the volume encoder, but with no command byte and no
 * 255 cap; "AB" gives [65, 66, 0].
 */
fun convertTextDataPrint(data: String): IntArray? {
    val tmpChars = data.toCharArray()
    val tmpArray = IntArray(tmpChars.size + 1)

    var i = 0
    while (i < tmpChars.size) {
        tmpArray[i] = tmpChars[i].toInt()
        i++
    }

    tmpArray[i] = 0

    return tmpArray
}

/**
 * Returns the incremented count modulo 3, so calls from a fresh counter give 1, 2, 0, 1 and so on.
 * The else branch is reached only after the counter wraps to a negative value.
 */
fun getStatusSend(): Int {
    mCountStatus++

    return when (mCountStatus % 3) {
        0 -> 0
        1 -> 1
        2 -> 2
        else -> 3
    }
}

/**
 * Turns each element into a char and removes every NUL, including ones in the middle, so [72, 0,
 * 105] gives "Hi"; an exception leaves the result empty.
 */
fun getStringFromData(data: IntArray): String {
    // Strips NUL characters
    var res = ""

    val size = data.size

    try {
        val chars = CharArray(size)

        for (index in 0 until size) {
            chars[index] = data[index].toChar()
        }

        val str = String(chars).replace("\u0000", "")
        res = str
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return res
}

/**
 * Reads the elements as little-endian bytes, each masked to 8 bits, so [0x34, 0x12] gives 0x1234;
 * empty input returns null.
 */
fun getLongFromData(data: IntArray): Long? {
    if (data.isNotEmpty()) {
        try {

            var output = (data[0] and 0xff).toLong()
            for (i in 1 until data.size) {
                output = output or ((data[i] and 0xff).toLong() shl (i * 8))
            }
            return output
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    return null
}

/**
 * Copies size elements from position and reverses them, where size -1 means up to the end; [1, 2,
 * 3, 4] with position 1 and size 2 gives [3, 2]. A negative size falls back to two elements, and a
 * slice past the input returns null.
 */
fun getDataInReqByteOrder(dataInput: IntArray, position: Int, size: Int): IntArray? {
    var size = size
    if (size == -1) {
        size = dataInput.size - position
    }

    val retVal = try {
        IntArray(size)
    } catch (ex: NegativeArraySizeException) {
        size = 2
        IntArray(size)
    }

    try {
        System.arraycopy(dataInput, position, retVal, 0, size)
        //reverse the order of these
        if (retVal.size > 1) {
            var i = 0
            val len = retVal.size
            val half = len / 2

            while (i < half) {
                val temp = retVal[i]
                retVal[i] = retVal[len - i - 1]
                retVal[len - i - 1] = temp
                i++
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }

    return retVal
}

/**
 * Values outside 0 to 5 give an empty string.
 */
fun getSWitchValue(value: Int): String {
    when (value) {
        0 -> {
            return "SWITCH_BETWEEN"
        }

        1 -> {
            return "SWITCH_RUN"
        }

        2 -> {
            return "SWITCH_STOP"
        }

        3 -> {
            return "SWITCH_PRINT"
        }

        4 -> {
            return "SWITCH_SHIFT_PRINT"
        }

        5 -> {
            return "SWITCH_CALIBRATE"
        }
        else ->
            return ""
    }
}

fun getDeviceState(value: Int): String {
    // Only exact codes match, so a value with other bits set, such as 0x11, gives an empty string.
    when (value) {
        0x00 -> {
            return "STATE_RUN"
        }

        0x10 -> {
            return "STATE_STOP"
        }

        0x20 -> {
            return "STATE_END_DELIVERY"
        }

        0x30 -> {
            return "STATE_AUX"
        }

        0x40 -> {
            return "STATE_SHIFT"
        }

        0x50 -> {
            return "STATE_CALIBRATE"
        }

        0x60 -> {
            return "STATE_WAIT_NO_FLOW"
        }

        0x80 -> {
            return "STATE_ERROR"
        }

        0x07 -> {
            return "STATE_UNKNOWN"
        }

        0x08 -> {
            return "STATE_PRINTING"
        }

    }
    return ""
}

fun getPrinterStatus(value: Int): LCRPrinterStatus {
    // Each known status is a single bit and the match is exact, so combined flags such as 0x03 map
    // to UNKNOWN.
    when (value) {
        0x00 -> {
            return LCRPrinterStatus.IDLE
        }
        0x01 -> {
            return LCRPrinterStatus.DELIVERY_TICKET
        }
        0x02 -> {
            return LCRPrinterStatus.SHIFT_TICKET
        }
        0x04 -> {
            return LCRPrinterStatus.DIAGNOSTIC_TICKET
        }
        0x08 -> {
            return LCRPrinterStatus.USER_PRINT
        }
        0x10 -> {
            return LCRPrinterStatus.OUT_OF_PAPER
        }
        0x20 -> {
            return LCRPrinterStatus.OFFLINE
        }
        0x40 -> {
            return LCRPrinterStatus.ERROR_WARNING
        }
        0x80 -> {
            return LCRPrinterStatus.BUSY
        }
        else -> {
            return LCRPrinterStatus.UNKNOWN
        }
    }
}

/**
 * setBitState(5, false, 2) clears bit 2 and gives 1; setBitState(5, true, 1) gives 7.
 */
fun setBitState(value: Int, on: Boolean, bitPosition: Int): Int {
    return if (on) {
        // Make sure the bit is on by left-shifting byte "1" (00000001) by bitPosition and or'ing it into place.
        value or (1 shl bitPosition)
    } else {
        // Make sure the bit is off by left-shifting byte "1" (00000001) by bitPosition,
        // inverting that mask with the bitwise complement operator and and'ing it into place.
        value and (1 shl bitPosition).inv()
    }

}
