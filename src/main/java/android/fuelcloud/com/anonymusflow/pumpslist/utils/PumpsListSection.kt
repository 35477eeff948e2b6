/*
 * Draws the rows of the pump list and the pumps-in-use bar above it. PumpsListSection takes its
 * icon, titles, dimming and trailing badge from the RelayEntity's methods. isShowLabel switches
 * the icon and decides whether the product or the pump name is the title. The relay is not
 * changed, only handed to onClick. ViewPumpInUse is one clickable bar that shows a given count
 * string beside a fixed label and an arrow.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.While
import android.fuelcloud.databases.RelayEntity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * One pump of a list: its kind's icon, name, product and site. A locked pump says so; a pump whose
 * site has no subscription or is inactive is dimmed. With [isShowLabel] (the product list of an LCR
 * register) the product is the row's title. Tapping hands the relay to [onClick].
 */
@Composable
fun PumpsListSection(
    relay: RelayEntity,
    isShowLabel: Boolean = false,
    onClick: (RelayEntity) -> Unit,
) {
    // isShowLabel is checked first, so a product row shows the product icon even when the relay is
    // an LCR.
    val iconPump = when {
        isShowLabel -> R.drawable.ic_item_product
        relay.isLCR -> R.drawable.ic_item_lcr
        else -> R.drawable.ic_item_tank
    }
    // Any lock time above zero counts as locked, and zero or less as unlocked. isShowLabel is
    // passed in, so the relay answers for the row's mode.
    val isLocked = relay.getTimeLockRelay(isShowLabel) > 0L
    Column(modifier = Modifier.fillMaxWidth().background(While)) {
        // alpha does not block input, so dimmed rows stay tappable like any other. A lock
        // overrides the dimming: an inactive, unlocked relay gives 0.5, while an inactive, locked
        // one gives 1, so the red badge is never faded.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick(relay) }
                .alpha(if (relay.inActivateRelay(isShowLabel) && !isLocked) 0.5f else 1f)
                .padding(
                    horizontal = dimensionResource(R.dimen._16sdp),
                    vertical = dimensionResource(R.dimen._12sdp)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(iconPump),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._26sdp))
            )
            Spacer(Modifier.width(dimensionResource(R.dimen._16sdp)))
            // weight(1f) limits the text column to the room left by the icon and the badge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                // Title and subtitle swap with isShowLabel: product over pump name in a product
                // row, and pump name over product otherwise.
                TextItemPump(
                    text = if (isShowLabel) relay.getProductName() else relay.name,
                    fontSize = dimensionResource(R.dimen.s20sp).value.sp,
                    fontWeight = FontWeight.Bold
                )
                TextItemPump(
                    text = if (isShowLabel) relay.name else relay.getProductName(),
                    fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                    fontWeight = FontWeight.SemiBold
                )
                TextItemPump(
                    text = relay.getLocationName(),
                    fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                    fontWeight = FontWeight.W400
                )
            }
            // At most one badge shows, and the lock text wins. The product count appears only for
            // an unlocked relay with a non-empty listProductLCR, and never inside a product row.
            if (isLocked) {
                Text(
                    text = stringResource(R.string.pump_locked),
                    modifier = Modifier
                        .background(Red, RoundedCornerShape(dimensionResource(R.dimen._4sdp)))
                        .padding(horizontal = dimensionResource(R.dimen._6sdp)),
                    style = TextStyle(color = While, fontSize = dimensionResource(R.dimen.s12sp).value.sp, fontFamily = FontApp)
                )
            } else if (!relay.listProductLCR.isNullOrEmpty() && !isShowLabel) {
                // count_products is a format string filled with the number of products; a relay
                // with three products passes 3.
                Text(
                    text = stringResource(R.string.count_products, relay.listProductLCR?.size ?: 0),
                    style = TextStyle(color = FCMainColor, fontSize = dimensionResource(R.dimen.s12sp).value.sp, fontFamily = FontApp)
                )
            }
        }
        // The divider is inside the white column, so it runs the full width below each row.
        PostListDivider()
    }
}

/**
 * The bar over the pump list telling how many pumps are in use ([count]); tapping it opens them.
 */
@Composable
fun ViewPumpInUse(
    count: String,
    onClick: () -> Unit,
) {
    // clickable comes before the inner padding, so the whole coloured bar, padding included, takes
    // taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BGButtonColor)
            .clickable(onClick = onClick)
            .padding(
                horizontal = dimensionResource(R.dimen._16sdp),
                vertical = dimensionResource(R.dimen._12sdp)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes the label take the free width, which pushes the count and the arrow to
        // the right end.
        Text(
            text = stringResource(R.string.pumps_in_use),
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = While,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontApp
            )
        )
        // The count is shown exactly as given, in a rounded white pill. The bar does not format or
        // check it.
        Text(
            text = count,
            modifier = Modifier
                .background(While, RoundedCornerShape(dimensionResource(R.dimen._12sdp)))
                .padding(horizontal = dimensionResource(R.dimen._8sdp)),
            style = TextStyle(
                color = FCDarkColor,
                fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontApp
            )
        )
        // Keeps a gap between the count pill and the arrow.
        Spacer(Modifier.width(dimensionResource(R.dimen._8sdp)))
        // The arrow is decorative, with no content description; the tap belongs to the bar.
        Image(
            painter = painterResource(R.drawable.ic_arrow_white_right),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._16sdp))
        )
    }
}
