package android.fuelcloud.com.theme

// Lower-case spellings of the colours in Color.kt (same colour, other JVM facade).
val `while` = While
val colorBGDialog = ColorBGDialog
val colorGray = ColorGray
val red2 = Red2
val redButtonColor = RedButtonColor
val textColorFill = TextColorFill
val whiteColorBG = WhiteColorBG
