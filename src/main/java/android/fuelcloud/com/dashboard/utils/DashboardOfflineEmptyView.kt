/*
 * Shows a fixed, non-interactive placeholder for the dashboard when offline: an illustration, a
 * semibold title and a normal-weight message stacked in one column, split by equal spacers. The
 * outer Box fills the width and aligns to top-start, so the block sits at the top of its parent.
 * The column then centres each child horizontally.
 */
package android.fuelcloud.com.dashboard.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.theme.FCMainColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun DashboardOfflineEmptyView() {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding from the same dimension as the spacers keeps the outer margin equal to the gaps
        // between items.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen._16sdp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null content description marks the image as decorative for accessibility, so
            // screen readers skip it and read the title and message.
            Image(
                painter = painterResource(id = R.drawable.ic_dashboard_empty_state),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen._88sdp))
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
            // The font size takes the dimension's numeric value and reuses it as sp. A resource
            // resolving to 20dp becomes 20.sp, so the user's font scale still applies to the text.
            TextItemPump(
                text = stringResource(id = R.string.dashboard_offline_title),
                fontWeight = FontWeight.SemiBold,
                fontSize = dimensionResource(R.dimen.s20sp).value.sp,
                textAlign = TextAlign.Center,
                textColor = FCMainColor,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
            // This message uses the same colour and centring as the title, and only its weight and
            // size differ.
            TextItemPump(
                text = stringResource(id = R.string.dashboard_offline_msg),
                fontWeight = FontWeight.Normal,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                textAlign = TextAlign.Center,
                textColor = FCMainColor,
            )
        }
    }
}
