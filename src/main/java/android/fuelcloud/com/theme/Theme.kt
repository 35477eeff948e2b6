/*
 * Wraps content in MaterialTheme with the app's light palette, and sets FontApp as the default
 * font family for every typography style.
 */
package android.fuelcloud.com.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Text on primary and secondary is white; text on background and surface uses TextColorFill.
 */
private val FuelCloudColors = lightColors(
    primary = FCMainColor,
    primaryVariant = FCDarkColor,
    secondary = BGButtonColorRight,
    background = While,
    surface = While,
    error = Red,
    onPrimary = While,
    onSecondary = While,
    onBackground = TextColorFill,
    onSurface = TextColorFill
)

@Composable
fun FuelCloudTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = FuelCloudColors,
        typography = Typography(defaultFontFamily = FontApp),
        content = content
    )
}
