/*
 * Formatting helpers that turn second counts into localized text with singular or plural units,
 * read a firmware version from a device JSON reply, and give a text size that ignores the system
 * font scale.
 */
package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.utils.DebugLog

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import org.json.JSONObject

/**
 * Values of 59 or less are shown in seconds only. For larger values, 125 gives "2 minutes 5
 * seconds" and 60 gives "1 minute". With isCeil, one is always added to the whole minutes, so 125
 * gives "3 minutes".
 */
fun convertTimeOut(mContext: Context, value: Long, isCeil : Boolean = false): String {
    return if (value <= 59) {
        val result = value.toInt()
        if (result == 1) {
            "$result ${mContext.getString(R.string.second)}"
        } else "$result ${mContext.getString(R.string.seconds)}"
    } else {
        val result = value / 60
        if (isCeil){
            "${(value / 60 + 1)} ${mContext.getString(R.string.minutes)}"
        }else{
            val mod = (value % 60).toInt()
            if (mod == 0) {
                if (result > 1) "${result.toInt()} ${mContext.getString(R.string.minutes)}"
                else "${result.toInt()} ${mContext.getString(R.string.minute)}"
            } else {
                if (result > 1) {
                    if (mod > 1) "${result.toInt()} ${mContext.getString(R.string.minutes)} $mod ${mContext.getString(
                            R.string.seconds
                        )}"
                    else "${result.toInt()} ${mContext.getString(R.string.minutes)} $mod ${mContext.getString(
                        R.string.second)}"
                } else {
                    if (mod > 1) "${result.toInt()} ${mContext.getString(R.string.minute)} $mod ${mContext.getString(
                            R.string.seconds
                        )}"
                    else "${result.toInt()} ${mContext.getString(R.string.minute)} $mod ${mContext.getString(
                        R.string.second)}"
                }
            }
        }
    }

}

fun getTimeRemaining(timeRemain: String, context: Context): String {
    // Only the exact string "1" gets the singular unit. Any other text, such as "01", gets the
    // plural.
    if (timeRemain == "1") return "$timeRemain ${context.getString(R.string.second)}"
   return "$timeRemain ${context.getString(R.string.seconds)}"
}

/**
 * Returns null when the reply has no "result" object. CBLite devices report "fw_lite_version", and
 * all other device types report "fw_version". A missing field gives an empty string.
 */
fun JSONObject.getFWVersion(): String? {
    val result = optJSONObject("result") ?: return null
    DebugLog.e("getFWVersion:$this")
    val deviceTypeLite = "CBLite"

    val fwVersion = result.optString("fw_version", "")
    val deviceType = result.optString("device_type", "")

    return when {
        deviceType.isNullOrEmpty() -> fwVersion
        deviceType == deviceTypeLite -> result.optString("fw_lite_version", "")
        else -> fwVersion
    }
}

/**
 * Dividing by fontScale cancels the user's font scaling. For example, 16.sp at a fontScale of 1.25
 * becomes 12.8.sp, which still draws at the size of 16.sp.
 */
val TextUnit.nonScaledSp
    @Composable
    get() = (value / LocalDensity.current.fontScale).sp
