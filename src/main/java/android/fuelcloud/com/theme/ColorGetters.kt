package android.fuelcloud.com.theme

// Function forms of colours in Color.kt, called from plain (non-composable) code.
fun getWhile(): Color = While
fun getFCMainColor(): Color = FCMainColor
fun getBGButtonColor(): Color = BGButtonColor
fun getRedButtonColor(): Color = RedButtonColor
