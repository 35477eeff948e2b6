/*
 * Builds the two controls under the Activate card: a bordered preset row that can be tapped and
 * the filled start button. Both are stateless: the preset text comes already formatted from the
 * caller, and each tap is only forwarded to the given callback, so opening the preset modal or
 * starting the pump happens elsewhere. They share the same horizontal margin, corner radius and
 * border colour, so they line up on screen.
 */
package android.fuelcloud.com.anonymusflow.activatepump.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The preset row: the preset set so far ([presetValue], empty for none); a tap opens the preset modal. */
@Composable
fun ActivatePresetButtonView(presetValue: String, onClick: () -> Unit) {
    // clickable comes after the background and border but before the inner padding, so the whole
    // bordered box, padding included, takes the tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._16sdp))
            .height(dimensionResource(R.dimen._48sdp))
            .background(While, RoundedCornerShape(dimensionResource(R.dimen._8sdp)))
            .border(dimensionResource(R.dimen._2sdp), BGButtonColor, RoundedCornerShape(dimensionResource(R.dimen._8sdp)))
            .clickable { onClick() }
            .padding(horizontal = dimensionResource(R.dimen._16sdp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon only decorates the row, so it gives accessibility services no content
        // description.
        Image(
            painter = painterResource(R.drawable.ic_add_preset),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._20sdp))
        )
        Spacer(Modifier.width(dimensionResource(R.dimen._8sdp)))
        // With no preset the row shows just the Preset label; otherwise the value follows it, so a
        // presetValue of "20 gal" reads as the label plus ": 20 gal".
        Text(
            text = if (presetValue.isEmpty()) stringResource(R.string.Preset) else "${stringResource(R.string.Preset)}: $presetValue",
            style = TextStyle(
                color = FCMainColor,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontApp
            )
        )
    }
}

/** The button that starts the pump. */
@Composable
fun ActivatePumpButton(onClick: () -> Unit) {
    // The border has the same colour as the fill, so it shows no separate edge.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._16sdp))
            .height(dimensionResource(R.dimen._54sdp)),
        shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
        border = BorderStroke(dimensionResource(R.dimen._2sdp), BGButtonColor),
        colors = ButtonDefaults.buttonColors(backgroundColor = BGButtonColor, contentColor = While),
    ) {
        // The label's colour is set in its TextStyle as well as through the button's contentColor.
        Text(
            text = stringResource(R.string.active_pump2),
            style = TextStyle(
                color = While,
                fontSize = dimensionResource(R.dimen.s20sp).value.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontApp
            )
        )
    }
}
