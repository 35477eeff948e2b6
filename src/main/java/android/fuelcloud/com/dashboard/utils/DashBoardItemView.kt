/*
 * Maps each DashboardItemType to a title string and an icon, then lays out the view model's item
 * list as a grid of tiles built from those two lookups. The grid reads itemList from the view
 * model's state on each composition and splits it into pairs. Each tile's click sends that tile's
 * type to onClickItem. The row view in the same package uses the same title() and icon() lookups,
 * so changing a mapping here changes both places.
 */
package android.fuelcloud.com.dashboard.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.dashboard.data.DashboardItemType
import android.fuelcloud.com.dashboard.model.DashboardViewModel
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCMainColor
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/** Title and icon of each dashboard entry. */
@StringRes
fun DashboardItemType.title(): Int = when (this) {
    // The when covers every enum constant and has no else branch, so a new DashboardItemType will
    // not compile until it gets a title here and an icon below. shiftSummary shows the end_shift
    // string, which is why the running-shift row reads as ending the shift.
    DashboardItemType.startShift -> R.string.start_shift
    DashboardItemType.getFuel -> R.string.get_fuel
    DashboardItemType.findSites -> R.string.find_sites
    DashboardItemType.bulkDelivery -> R.string.bulk_delivery
    DashboardItemType.shiftSummary -> R.string.end_shift
    DashboardItemType.load -> R.string.load
    DashboardItemType.delivery -> R.string.delivery
    DashboardItemType.offload -> R.string.offload
}

@DrawableRes
fun DashboardItemType.icon(): Int = when (this) {
    // Icons are shared between types: startShift and shiftSummary both draw ic_manual, and
    // bulkDelivery and offload both draw ic_item_tank. An icon alone therefore does not identify a
    // tile.
    DashboardItemType.startShift, DashboardItemType.shiftSummary -> R.drawable.ic_manual
    DashboardItemType.getFuel -> R.drawable.ic_item_product
    DashboardItemType.findSites -> R.drawable.ic_mark_site
    DashboardItemType.bulkDelivery, DashboardItemType.offload -> R.drawable.ic_item_tank
    DashboardItemType.load -> R.drawable.ic_menu_tank
    DashboardItemType.delivery -> R.drawable.ic_item_lcr
}

/** The tiles of the item list, two a row; a tap hands the tile's type to the view model. */
@Composable
fun DashBoardItemView(model: DashboardViewModel) {
    // The list's order is the tile order: left to right, then down.
    val items = model.viewModelState.value.itemList
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen._12sdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._12sdp))
    ) {
        // chunked(2) pairs the items in order. For example, five items give rows of 2, 2 and 1,
        // and an empty list gives no rows at all, leaving only the empty padded Column.
        items.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._12sdp))) {
                // Each tile has weight 1f, so the two tiles of a row split the width equally.
                // Every tile has the same fixed height of 88sdp plus 16sdp, whatever the length of
                // its title.
                row.forEach { type ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .height(dimensionResource(R.dimen._88sdp) + dimensionResource(R.dimen._16sdp))
                            .background(FCBGColor, RoundedCornerShape(dimensionResource(R.dimen._8sdp)))
                            .clickable { model.onClickItem(type) }
                            .padding(dimensionResource(R.dimen._8sdp)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(type.icon()),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(R.dimen._40sdp))
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._8sdp)))
                        TextItemPump(
                            text = stringResource(type.title()),
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            textColor = FCMainColor
                        )
                    }
                }
                // A lone last tile is the only weighted child in its row, so it would stretch
                // across the full width. The weighted Spacer takes the other half, keeping the
                // tile at half width on the left.
                if (row.size == 1) Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
