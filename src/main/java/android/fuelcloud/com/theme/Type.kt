/*
 * Defines the app's two Compose font families, each registering one font resource under four
 * weights.
 */
package android.fuelcloud.com.theme

import android.fuelcloud.com.R
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Every weight points at the same file, so Normal through Bold draw with one resource; fontApp is
 * this same family.
 */
val FontApp = FontFamily(
    Font(R.font.font_app, FontWeight.Normal),
    Font(R.font.font_app, FontWeight.Medium),
    Font(R.font.font_app, FontWeight.SemiBold),
    Font(R.font.font_app, FontWeight.Bold)
)

val poppinFontFamily = FontFamily(
    Font(R.font.poppin, FontWeight.Normal),
    Font(R.font.poppin, FontWeight.Medium),
    Font(R.font.poppin, FontWeight.SemiBold),
    Font(R.font.poppin, FontWeight.Bold)
)
