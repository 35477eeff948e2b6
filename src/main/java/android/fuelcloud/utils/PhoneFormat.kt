package android.fuelcloud.utils

/**
 * Lays the typed digits into a country's phone format, '#' a digit slot: "(###) ###-####" with
 * "4155" gives "(415) 5". The text stops after the last digit; digits beyond the format follow it.
 */
fun convertPhoneNumber(format: String, digits: String?): String {
    val rest = (digits ?: "").iterator()
    val out = StringBuilder()
    for (c in format) {
        if (!rest.hasNext()) break
        out.append(if (c == '#') rest.next() else c)
    }
    rest.forEach { out.append(it) }
    return out.toString()
}
