package android.fuelcloud.com.menu.menuview.models

import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.While
import androidx.compose.ui.graphics.Color

/**
 * One entry of the menu: its MenuType code, icon and title (resources), colours and the optional
 * arrow drawn at its right (0 = none). The screen reads the title, colours and arrow under the
 * names text, textColor, background and imgArrow.
 */
data class ItemMenu(
    val type: Int,
    val icon: Int,
    val name: Int,
    val color: Color = FCDarkColor,
    val bgViewColor: Color = While,
    val iconTopRight: Int = 0,
) {
    val text: Int get() = name
    val textColor: Color get() = color
    val background: Color get() = bgViewColor
    val imgArrow: Int get() = iconTopRight
}
