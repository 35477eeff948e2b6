/*
 * Immutable display settings for a right-hand button: label resource, text size, text, background
 * and border colours, icon, and visibility flags for normal and offline mode, each with a default.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.While
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import android.fuelcloud.com.theme.Color

class ButtonRightModel(
    @StringRes val resText: Int = R.string.Menu,
    val colorText: Color = While,
    @DimenRes val textSize: Int = R.dimen.s12sp,
    val colorBackground: Color = FCDarkColor,
    val colorBorder: Color = While,
    @DrawableRes val icon: Int = 0,
    val isShow: Boolean = true,
    val isShowOfflineMode: Boolean = true,
)
