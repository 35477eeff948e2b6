package android.fuelcloud.com.utils

import android.fuelcloud.databases.TransactionEntity

/** True when the transactions are not all in one unit (a missing unit counts as gallons). */
fun List<TransactionEntity>.checkMultiUnit(): Boolean = map { it.tankUnit.orEmpty().ifEmpty { "gal" }.lowercase() }.distinct().size > 1

/** This volume, given in [unit] ("gal", "l", "quart"), in gallons. */
fun Double.convertVolumeTotal(unit: String?): Double = when (unit?.lowercase()) {
    "l" -> this / 3.78541178
    "quart" -> this / 4
    else -> this
}
