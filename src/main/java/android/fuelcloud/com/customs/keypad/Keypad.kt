/*
 * Defines the keys of a phone-style numeric keypad and draws one key as a round, tappable button.
 * Each key is a singleton of a sealed class that carries its label text and an optional letter
 * group. CircularKey shows either the given icon or a bordered circle with the label and letters.
 * A tap hands the same key object back through onKeySelect, so the caller decides what the key
 * does.
 */
package android.fuelcloud.com.customs.keypad

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.colorGray
import android.fuelcloud.com.theme.poppinFontFamily
import android.fuelcloud.com.utils.nonScaledSp
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import android.fuelcloud.com.theme.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Represents a keypad key with its value and optional letter group.
 */

sealed class Keypad(val value: String, val letters: String? = null) {
    /**
     * Key0 and Key1 have no letters, so their letter line is drawn as an empty string.
     */
    object Key0 : Keypad(value = "0")
    object Key1 : Keypad(value = "1")
    object Key2 : Keypad(value = "2", letters = "ABC")
    object Key3 : Keypad(value = "3", letters = "DEF")
    object Key4 : Keypad(value = "4", letters = "GHI")
    object Key5 : Keypad(value = "5", letters = "JKL")
    object Key6 : Keypad(value = "6", letters = "MNO")
    object Key7 : Keypad(value = "7", letters = "PQRS")
    object Key8 : Keypad(value = "8", letters = "TUV")
    object Key9 : Keypad(value = "9", letters = "WXYZ")
    /**
     * Unlike the digit keys, this value is a tag rather than a digit, and it is shown as text
     * unless an icon is passed.
     */
    object KeyBio : Keypad(value = "bio")
    object KeyDelete : Keypad(value = "x")
}

/**
 * Only the key and onKeySelect are required; the colors fall back to theme values.
 */
@Composable
fun CircularKey(
    key: Keypad,
    icon: ImageVector? = null,
    borderColor: Color = BGButtonColor,
    textColor: Color = FCMainColor,
    colorLetter: Color = colorGray,
    onKeySelect: (Keypad) -> Unit
) {
    // Clipping comes before clickable, so the touch area and the press ripple follow the circle
    // instead of the square bounds.
    Box(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen._12sdp))
            .size(dimensionResource(R.dimen._80sdp))
            .clip(RoundedCornerShape(dimensionResource(R.dimen._80sdp)))
            .clickable {
                onKeySelect(key)
            },
        contentAlignment = Alignment.Center
    ) {
        // When an icon is given, the border and both texts are skipped, and key.value becomes the
        // icon's content description.
        icon?.let {
            Icon(
                imageVector = it,
                contentDescription = key.value,
                modifier = Modifier
                    .size(dimensionResource(R.dimen._32sdp)),
                tint = textColor
            )
        } ?: run {
            // The border is a separate full-size Box inside the already clipped outer Box, so it
            // stays within the same circle.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .border(
                        width = 1.dp,
                        color = borderColor,
                        shape = RoundedCornerShape(
                            dimensionResource(R.dimen._70sdp)
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = key.value,
                    style = TextStyle(
                        color = textColor,
                        fontSize = dimensionResource(R.dimen.s30sp).value.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = poppinFontFamily
                    ),
                    textAlign = TextAlign.Center
                )
                // Both texts are centered in the same Box, and the 35sdp top padding is what moves
                // the letters below the digit instead of over it.
                Text(
                    text = key.letters ?: "",
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen._35sdp)),
                    style = TextStyle(
                        color = colorLetter,
                        fontSize = dimensionResource(R.dimen.s12sp).value.sp.nonScaledSp,
                        fontWeight = FontWeight.W400,
                        fontFamily = poppinFontFamily
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
