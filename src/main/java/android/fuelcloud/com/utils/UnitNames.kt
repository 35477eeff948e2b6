package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.utils.formatVolumeDouble
import java.util.Locale

/** Name of a tank's inventory unit key ("gal", "l", "quart"), singular or plural. */
fun getUnitNameByKey(
    key: String?,
    isSingular: Boolean = false,
    appContext: Context? = null,
    application: Context? = null
): String {
    val name = when (key?.lowercase(Locale.ROOT)) {
        "l" -> "Liter"
        "quart" -> "Quart"
        null, "", "gal" -> "Gallon"
        else -> key
    }
    return if (isSingular) name else name + "s"
}

/** A value rounded to 1/factor as text with the decimals it keeps: (12.345, 100.0) gives "12.35". */
fun formatVolumeCB(value: Double, factor: Double): String =
    value.formatVolumeDouble(factor).toBigDecimal().stripTrailingZeros().toPlainString()
