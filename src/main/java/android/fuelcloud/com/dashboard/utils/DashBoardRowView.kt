/*
 * Renders the view model's rowList as full-width tappable rows between dividers, using the same
 * icon and title lookups as the tiles. The shiftSummary row also reads the running shift from
 * AppSettings.settingData and shows a status line plus the truck and start time above its title.
 * When the list holds no DashboardItemType entries, nothing is drawn: no top spacer and no
 * dividers.
 */
package android.fuelcloud.com.dashboard.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.dashboard.data.DashboardItemType
import android.fuelcloud.com.dashboard.model.DashboardViewModel
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.getMonthDayFromDate
import android.fuelcloud.com.utils.getTimeFromDate
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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

/**
 * The rows under the tiles: start a shift, or the running shift (truck and start) with its end. A tap
 * hands the row's type to the view model.
 */
@Composable
fun DashBoardRowView(model: DashboardViewModel) {
    // filterIsInstance keeps only DashboardItemType entries, so rowList may carry values of other
    // kinds; those are silently skipped.
    val rows = model.viewModelState.value.rowList.filterIsInstance<DashboardItemType>()
    // Returning early here leaves out the top spacer and the closing divider too, so an empty list
    // adds no height at all.
    if (rows.isEmpty()) return
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
    // Each row is drawn after its own divider, and one more divider closes the list. Three rows
    // therefore get four dividers.
    rows.forEach { type ->
        PostListDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { model.onClickItem(type) }
                .padding(dimensionResource(R.dimen._16sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(type.icon()),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._32sdp))
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen._12sdp)))
            Column(modifier = Modifier.weight(1f)) {
                if (type == DashboardItemType.shiftSummary) {
                    // If settingData or its shift is null, the truck name falls back to an empty
                    // string. The date helpers are then called on a null shiftStart, and what they
                    // print in that case is up to them.
                    val shift = AppSettings.settingData?.shift
                    TextItemPump(text = stringResource(R.string.shift_inprogress), fontWeight = FontWeight.SemiBold, textColor = FCMainColor)
                    TextItemPump(
                        text = stringResource(
                            R.string.dashboard_shift_started, shift?.mSelectTruck?.name ?: "",
                            shift?.shiftStart.getMonthDayFromDate(), shift?.shiftStart.getTimeFromDate()
                        )
                    )
                }
                // The title line is drawn for every type. For shiftSummary it comes after the two
                // status lines, so the row reads: in progress, then truck and start, then the
                // end_shift title.
                TextItemPump(text = stringResource(type.title()), fontWeight = FontWeight.SemiBold, textColor = FCMainColor)
            }
            // The text Column has weight 1f, which pushes this arrow to the right edge of the row.
            Image(
                painter = painterResource(R.drawable.ic_arrow_white_blue_dark_right),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._20sdp))
            )
        }
    }
    PostListDivider()
}
