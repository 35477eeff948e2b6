/*
 * Uppercases the first character to its titlecase form in the default locale and leaves the rest
 * of the text unchanged.
 */
package android.fuelcloud.com.utils

import java.util.Locale

object CapitalizeFirstLetter : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence {
        return text.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString()
        }
    }
}
