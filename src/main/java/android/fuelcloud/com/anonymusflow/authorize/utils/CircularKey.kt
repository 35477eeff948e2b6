/*
 * Draws one PIN indicator dot. Both composables render the same tinted pin-dot drawable at 16sdp
 * with 4sdp horizontal padding, and differ only in the tint used when the dot is not selected.
 */
package android.fuelcloud.com.anonymusflow.authorize.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.Red

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

/**
 * Selected dots get the main color and unselected ones the placeholder color; the null
 * contentDescription leaves the dot unlabeled for accessibility services.
 */
@Composable
fun CircularPinDot(
    isSelected: Boolean
) {
    val size = dimensionResource(id = R.dimen._16sdp)
    val colorPin = if (isSelected) FCMainColor else PlaceholderColor
    // ColorFilter.tint recolors the whole drawable, so colorPin alone decides the dot's color.
    Image(
        painter = painterResource(id = R.drawable.ic_pin_dot),
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen._4sdp))
            .size(size),
        colorFilter = ColorFilter.tint(colorPin)
    )
}


/**
 * Same layout as CircularPinDot, but unselected dots are tinted red instead of the placeholder
 * color.
 */
@Composable
fun CircularPinDotRecheck(
    isSelected: Boolean
) {
    val size = dimensionResource(id = R.dimen._16sdp)
    val colorPin = if (isSelected) FCMainColor else Red
    Image(
        painter = painterResource(id = R.drawable.ic_pin_dot),
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen._4sdp))
            .size(size),
        colorFilter = ColorFilter.tint(colorPin)
    )
}
