/*
 * Draws one tappable compartment row in a white column: a tank icon, the name in bold above the
 * product name, and the volume with its unit at the end, followed by a divider. The caller passes
 * in finished strings and the click handler, and the row keeps no state of its own.
 */
package android.fuelcloud.com.manualloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.TextPumping
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** One truck compartment: its name, the product it holds and its inventory; a tap selects it. */
@Composable
fun CompartmentItem(productName: String, name: String, volume: String, unit: String, onClick: () -> Unit) {
    Column(modifier = Modifier.background(While)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._16sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_item_tank),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._26sdp))
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen._16sdp)))
            // The weight gives the text column all the width left over after the icon, spacer and
            // volume, so the volume stays at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                TextItemPump(
                    text = name,
                    fontSize = dimensionResource(R.dimen.s20sp).value.sp,
                    textColor = FCDarkColor,
                    fontWeight = FontWeight.Bold
                )
                TextItemPump(text = productName, fontSize = dimensionResource(R.dimen.s14sp).value.sp)
            }
            // Trimming removes the stray space when either part is empty, so "12.5 " with an empty
            // unit becomes "12.5".
            TextPumping("$volume $unit".trim(), R.dimen.s16sp, color = BGButtonColor)
        }
        // The divider sits outside the clickable row, so tapping it selects nothing.
        PostListDivider()
    }
}
