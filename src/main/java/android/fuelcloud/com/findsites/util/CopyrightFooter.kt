/*
 * Draws the map data notice as a centred grey line under a divider, filling the width of the list.
 */
package android.fuelcloud.com.findsites.util

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.customs.PostListDivider
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** The map data notice under the site list, which stands in for the map. */
@Composable
fun CopyrightFooter() {
    Column(modifier = Modifier.fillMaxWidth()) {
        PostListDivider()
        // Centring the text in a full-width box keeps the notice in the middle whatever its
        // length.
        Text(
            text = stringResource(R.string.map_copyright),
            modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp)),
            textAlign = TextAlign.Center,
            style = TextStyle(color = ColorGray, fontSize = dimensionResource(R.dimen.s12sp).value.sp)
        )
    }
}
