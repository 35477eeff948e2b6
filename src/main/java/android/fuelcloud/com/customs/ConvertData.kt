/*
 * Converts between a list of answers and one pipe-delimited string, plus two text conversions that
 * return their input unchanged.
 */
package android.fuelcloud.com.customs

import org.json.JSONException

/**
 * Example: [a, b, c] gives "a|b|c".
 */
fun ArrayList<String>.arrayStringToStringAnswer(): String {
    if (isEmpty()) {
        return ""
    }
    var result = ""
    var isFirst = true
    for (value: String in this) {
        if (!isFirst) {
            result += "|$value"
        } else {
            result = value
            isFirst = false
        }

    }
    return result
}
/**
 * An empty string gives an empty list, not the one-element list that split would give.
 */
fun String.stringAnswerToArrayString(): ArrayList<String> {
    if (isEmpty()) {
        return ArrayList()
    }
    return try {
        ArrayList(split("|"))
    } catch (e: JSONException) {
        e.printStackTrace()
        ArrayList()
    }
}

fun String.textToFillRiteDevice(isItem : Boolean = false): String = this
fun String.textToFillRite(): String = this
