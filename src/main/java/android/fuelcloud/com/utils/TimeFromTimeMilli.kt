package android.fuelcloud.com.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date and time of [timeMilli] as screens and receipts show it: "12/15/2026 03:04 PM" with
 * [isTwelveHoursFormat], else "12/15/2026 15:04"; [isPrint] adds the seconds a receipt carries; [isUtc] formats in
 * UTC instead of the phone's time zone.
 */
fun getTimeFromTimeMilli(
    timeMilli: Long,
    isTwelveHoursFormat: Boolean = true,
    isPrint: Boolean = false,
    isUtc: Boolean = false
): String {
    val time = (if (isTwelveHoursFormat) "hh:mm" else "HH:mm") + (if (isPrint) ":ss" else "") +
        (if (isTwelveHoursFormat) " a" else "")
    val format = SimpleDateFormat("MM/dd/yyyy $time", Locale.US)
    if (isUtc) format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(Date(timeMilli))
}

fun Long.getTimeFromTimeMilli(): String = getTimeFromTimeMilli(this)
