/*
 * Two stateless building blocks for the register list: a row for one register and an empty-state
 * block with a refresh button. Both take plain values plus a callback, keep no state of their own,
 * and leave every action to the caller.
 */
package android.fuelcloud.com.deliveryloadflow.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** A register (pump) of the truck: its name over the truck's name; a tap selects it. */
@Composable
fun DeliveryRegisterItem(registerName: String?, truckName: String?, onClick: () -> Unit) {
    // Padding comes after clickable, so the whole padded row is tappable. The same 16sdp is used
    // for both the horizontal and the vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(While)
            .clickable(onClick = onClick)
            .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._16sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every register row draws the same LCR icon, whatever the register's type.
        Image(
            painter = painterResource(R.drawable.ic_item_lcr),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._26sdp))
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen._16sdp)))
        // Null names become empty strings, so a missing truck name leaves a blank second line
        // rather than removing it.
        Column {
            TextItemPump(
                text = registerName.orEmpty(),
                fontSize = dimensionResource(R.dimen.s20sp).value.sp,
                textColor = FCDarkColor,
                fontWeight = FontWeight.Bold
            )
            TextItemPump(text = truckName.orEmpty(), fontSize = dimensionResource(R.dimen.s14sp).value.sp)
        }
    }
}

/** Shown when the truck has no register: says so and offers a refresh ([isRefresh] while one runs). */
@Composable
fun NoRegisterFound(isRefresh: Boolean, onRefresh: () -> Unit) {
    // The text and the button are centered across the full width.
    Column(
        modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TextItemPump(
            text = stringResource(R.string.no_register_found),
            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
            textAlign = TextAlign.Center,
            textColor = ColorGray
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
        // While isRefresh is true the button is left out, leaving only the message and the spacer
        // below it. The constant false is passed on to ButtonOnboarding as it stands.
        if (!isRefresh) ButtonOnboarding(false, stringResource(R.string.Refresh), onRefresh)
    }
}
