/*
 * Draws the title bar that sits under the app bar, driven by a BarUIState. Its headerString and
 * its left and right icon and text fields are resource ids, where 0 means absent. ViewHeader lays
 * out three slots and hands each side to HeaderAction, which decides what to draw there and wires
 * up the click callback. A PostListDivider under the row closes the bar.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * A screen's title bar under the app bar: the title of [barState] in the middle, its left and right
 * actions (icon and/or text, none when 0) at the sides, each calling its callback.
 */
@Composable
fun ViewHeader(barState: BarUIState, onLeftIconClick: () -> Unit, onRightIconClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(While)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen._48sdp))
                .padding(horizontal = dimensionResource(R.dimen._8sdp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Both side slots have the same fixed 80sdp width, so the title stays centred whether
            // there are no actions, one or two.
            Box(modifier = Modifier.width(dimensionResource(R.dimen._80sdp)), contentAlignment = Alignment.CenterStart) {
                HeaderAction(barState.iconLeft, barState.textLeft, onLeftIconClick)
            }
            // A headerString of 0 gives an empty string and skips the resource lookup. The Text
            // still takes the weighted middle space, so the side slots keep their place. maxLines
            // = 1 keeps a long title from making the 48sdp row overflow.
            Text(
                text = if (barState.headerString != 0) stringResource(barState.headerString) else "",
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    color = FCMainColor,
                    fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontApp
                )
            )
            Box(modifier = Modifier.width(dimensionResource(R.dimen._80sdp)), contentAlignment = Alignment.CenterEnd) {
                HeaderAction(barState.iconRight, barState.textRight, onRightIconClick)
            }
        }
        PostListDivider()
    }
}

/**
 * Draws one side action from an icon id and a text id, either of which may be 0. The whole row is
 * the click target, and because clickable comes before padding, the 4sdp padding also counts as
 * touch area.
 */
@Composable
private fun HeaderAction(icon: Int, text: Int, onClick: () -> Unit) {
    // When both ids are 0, the function returns before adding any node, so the slot stays empty
    // and takes no clicks.
    if (icon == 0 && text == 0) return
    Row(
        modifier = Modifier.clickable(onClick = onClick).padding(dimensionResource(R.dimen._4sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != 0) {
            Image(painterResource(icon), null, Modifier.size(dimensionResource(R.dimen._20sdp)))
        }
        // The 4sdp gap appears only when an icon and a text are both shown.
        if (icon != 0 && text != 0) Spacer(Modifier.width(dimensionResource(R.dimen._4sdp)))
        if (text != 0) {
            Text(
                stringResource(text),
                style = TextStyle(
                    color = BGButtonColor,
                    fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontApp
                )
            )
        }
    }
}
