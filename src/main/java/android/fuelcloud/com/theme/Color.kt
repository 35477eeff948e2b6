package android.fuelcloud.com.theme

import androidx.compose.ui.graphics.Color

// The app's colours. Names written in two cases (While / `while`, Red2 / red2 ...) are one colour each:
// the second spelling lives in ColorAlias.kt and the get...() forms in ColorGetters.kt, since each pair
// compiles to the same JVM getter.
typealias Color = androidx.compose.ui.graphics.Color

val FCMainColor = Color(0xFF1B4F9C)
val FCDarkColor = Color(0xFF0E2A52)
val FCBGColor = Color(0xFFF2F5FA)
val BGDarkColor = Color(0xFF0A1E3C)
val BGButtonColor = Color(0xFF1B4F9C)
val BGButtonColorRight = Color(0xFF2E8B57)
val Black = Color(0xFF000000)
val While = Color(0xFFFFFFFF)
val WhiteColorBG = Color(0xFFF7F7F7)
val ColorBGDialog = Color(0xFF000000)
val ColorGray = Color(0xFF7A7F87)
val PlaceholderColor = Color(0xFFA6ABB3)
val Red = Color(0xFFD32F2F)
val Red2 = Color(0xFFE53935)
val Red300 = Color(0xFFE57373)
val RedButtonColor = Color(0xFFC62828)
val TextColorFill = Color(0xFF1F2933)
val blueColor = Color(0xFF2F80ED)
val darkColor = Color(0xFF333A44)
val decorativeBlue = Color(0xFF5DA9F6)
val presetIconColor = Color(0xFF1B4F9C)
val welComeColor = Color(0xFF0E2A52)
