/*
 * Formats a fraction as a whole-number percent, showing "1" when a positive value rounds to "0",
 * so 0.004 gives "1".
 */
@file:JvmName("RestrictionsViewModelKt")

package android.fuelcloud.com.applogin.restrictions.model

import java.util.Locale

fun formatUserLimit(limit: Float): String {
    val result = String.format(Locale.US, "%.0f", limit * 100)
    return if (limit > 0f && result == "0") "1" else result
}
