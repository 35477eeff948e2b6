package android.fuelcloud.com.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A server time (epoch seconds, or "yyyy-MM-dd HH:mm:ss" in UTC); null when it can't be read. */
private fun String?.toServerDate(): Date? {
    if (this.isNullOrBlank()) return null
    toLongOrNull()?.let { return Date(it * 1000) }
    return try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this)
    } catch (e: Exception) {
        null
    }
}

/** "Dec 15" of a server time, in the phone's time zone; empty when there is none. */
fun String?.getMonthDayFromDate(): String =
    toServerDate()?.let { SimpleDateFormat("MMM dd", Locale.US).format(it) } ?: ""

/** "03:05 PM" of a server time, in the phone's time zone; empty when there is none. */
fun String?.getTimeFromDate(): String =
    toServerDate()?.let { SimpleDateFormat("hh:mm a", Locale.US).format(it) } ?: ""
