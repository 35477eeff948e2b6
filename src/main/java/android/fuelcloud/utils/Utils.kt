package android.fuelcloud.utils

import android.content.Context
import android.graphics.Bitmap
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.fuelcloud.enums.ResponseError
import kotlin.math.log10
import kotlin.math.roundToInt
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** Wi-Fi SSID prefix of a pump: CloudBox 2 boxes announce "FMS_", the others PREFIX_WIFI. */
fun getPrefixWifi(isCB2: Boolean): String = if (isCB2) "FMS_" else PREFIX_WIFI

/** Last five characters of a serial (the Wi-Fi name and upload password carry them). */
@JvmName("lastFiveOf")
fun lastFiveCharacterSerialNumber(serial: String?): String = serial.lastFiveCharacterSerialNumber()

fun String?.lastFiveCharacterSerialNumber(): String = this?.takeLast(5) ?: ""

/** Two IPv4 addresses are on the same network when their first three parts match. */
fun checkSameNetwork(ip1: String?, ip2: String?): Boolean {
    if (ip1.isNullOrEmpty() || ip2.isNullOrEmpty()) return false
    return ip1.substringBeforeLast('.') == ip2.substringBeforeLast('.')
}

/** Compares dotted versions part by part as numbers: negative, 0 or positive; a missing version is lowest. */
@JvmName("compareVersions")
fun versionCompare(version1: String?, version2: String?): Int = version1 versionCompare version2

infix fun String?.versionCompare(other: String?): Int {
    if (this == null || other == null) return (if (this == null) 0 else 1) - (if (other == null) 0 else 1)
    val a = split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    val b = other.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val c = (a.getOrElse(i) { 0 }).compareTo(b.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}

fun getCreatedDate(): String = createdDate

fun getCurrentDate(): String = SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date())

/** Volume text of an LCR meter reading; unreadable text counts as 0. */
fun getVolumeLcr(volume: String?): Double = volume?.trim()?.toDoubleOrNull() ?: 0.0

/** Decimals a pump measures with: its k-factor (pulses per unit) 100 gives 2. */
fun getDecimal(kFactor: Double): Int = if (kFactor <= 1.0) 0 else log10(kFactor).roundToInt()

/** Rounds half up to 1/factor: (3.14159, 100.0) gives 3.14. */
@JvmName("roundToFactor")
fun formatVolumeDouble(value: Double, factor: Double): Double = value.formatVolumeDouble(factor)

fun Double.formatVolumeDouble(factor: Double): Double =
    BigDecimal.valueOf(this).setScale(getDecimal(factor), RoundingMode.HALF_UP).toDouble()

/** Volume with the decimals its k-factor allows and the unit after it, e.g. "12.35 gal". */
@JvmName("volumeText")
fun formatVolumeUnit(volume: Double, kFactor: Double, unit: String): String = volume.formatVolumeUnit(kFactor, unit)

fun Double.formatVolumeUnit(kFactor: Double, unit: String): String {
    val text = String.format(Locale.US, "%.${getDecimal(kFactor)}f", this)
    return if (unit.isEmpty()) text else "$text $unit"
}

/** Price rounded to 1/factor, at least two decimals: (3.5, 10000.0) gives "3.50". */
fun formatPrice(price: Double, factor: Double): String {
    val text = price.formatVolumeDouble(factor).toBigDecimal().stripTrailingZeros()
    return text.setScale(maxOf(2, text.scale()), RoundingMode.HALF_UP).toPlainString()
}

fun Double.formatNumber(): String = String.format(Locale.US, "%.2f", this)

@JvmName("roundTwoDecimals")
fun roundOffDecimal(number: Double): Double = number.roundOffDecimal()

fun Double.roundOffDecimal(): Double = formatVolumeDouble(100.0)

fun String.removeTrailingZeros(): String = if (contains('.')) trimEnd('0').trimEnd('.') else this

/** A number as typed, without its thousands separators ("1,234.5" gives "1234.5"); other text as it is. */
fun getStringDouble(text: String): String = text.replace(",", "").takeIf { it.toDoubleOrNull() != null } ?: text

fun sha1(input: String): String =
    MessageDigest.getInstance("SHA-1").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }

fun JSONObject.toRequestBody(mediaType: MediaType?): RequestBody = toString().toRequestBody(mediaType)

/** True when both arrays hold the same items, in any order; null when either is missing. */
fun JSONArray?.compareJsonArraysIgnoringOrder(other: JSONArray?): Boolean? {
    if (this == null || other == null) return null
    if (length() != other.length()) return false
    val mine = (0 until length()).map { get(it).toString() }.sorted()
    return mine == (0 until other.length()).map { other.get(it).toString() }.sorted()
}

fun getWidthScreen(context: Context): Int = context.resources.displayMetrics.widthPixels

fun reSizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)

/** The device's own code for a failed device reply (the CB1 code a CB20 error shows), 0 when it has none. */
fun getErrorCB(error: ResponseError?): Int = when (error) {
    ResponseError.ERROR_SD_CARD_UNAVAILABLE -> 203
    ResponseError.ERROR_CB_SWITCH_OFF -> 206
    ResponseError.TANK_ALREADY_IN_USE -> 108
    ResponseError.NO_CL_CONFIG_ERROR -> 200
    ResponseError.SERIAL_NUMBER_ERROR -> 201
    ResponseError.SOCKET_ERROR_EXCEPTION -> 512
    ResponseError.LCR_ERROR_800, ResponseError.LCR_ERROR_801 -> 801
    else -> 0
}

/**
 * The dialog code of a failed start: the server's code (FAILED) or a CB20 device code as given,
 * the limit codes, else the device error's code, else 19 (start failed).
 */
fun getErrorStartPump(error: ResponseError?, errorCode: Int): Int = when {
    error == ResponseError.SUCCESS -> 0
    error == ResponseError.FAILED || errorCode in 40000..60000 -> errorCode
    error == ResponseError.HITLIMITS -> 116
    error == ResponseError.COMPANY_HITLIMITS -> 11002
    else -> getErrorCB(error).takeIf { it != 0 } ?: 19
}
