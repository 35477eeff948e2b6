/*
 * Draws one clickable row for a site: an icon that depends on whether the site has a network, the
 * name, the optional address and the optional distance in miles. The icon uses the same rule as
 * the map markers, so the list and the map look alike.
 */
package android.fuelcloud.com.findsites.util

import android.fuelcloud.api.trucksystemmodel.LocationModel
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCMainColor
import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * A site of the list: its marker icon (network or site, as on the map), name, address and distance
 * (the server's metres, shown in miles).
 */
@Composable
fun SiteListItem(location: LocationModel, onClick: () -> Unit) {
    // The padding comes after clickable, so the touch area also covers the padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(dimensionResource(R.dimen._16sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Any non-null network, even an empty one, gives the network icon.
        Image(
            painter = painterResource(if (location.network != null) R.drawable.ic_mark_network else R.drawable.ic_mark_site),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._32sdp))
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen._12sdp)))
        // The weight lets the text take the free space and keeps the distance at the end of the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            // A null name shows as empty, so the row keeps its height.
            TextItemPump(text = location.name ?: "", fontWeight = FontWeight.SemiBold, textColor = FCMainColor)
            // With no address, the row shows only the name.
            location.address?.let {
                TextItemPump(text = it, fontSize = dimensionResource(R.dimen.s14sp).value.sp, textColor = ColorGray)
            }
        }
        // With no distance, nothing is drawn at the end of the row.
        location.distance?.let {
            // The metres are divided by 1609.344, the metres in one mile, and rounded to one
            // decimal; 3218.688 m gives "2.0". Locale.US keeps the decimal point whatever the
            // phone's language.
            TextItemPump(
                text = stringResource(R.string.site_distance, String.format(Locale.US, "%.1f", it / 1609.344)),
                fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                textColor = ColorGray
            )
        }
    }
}
