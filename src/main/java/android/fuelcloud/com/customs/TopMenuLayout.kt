/*
 * Provides a tappable menu icon: the given drawable is shown at a fixed 40sdp size inside a Row
 * that takes the caller's modifier. Only the image itself is clickable, and it has no content
 * description.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

@Composable
fun BarMenuButton(resIcon: Int, modifier: Modifier = Modifier, onClickButton: () -> Unit) {
    Row(
        modifier = modifier
    ) {
        Image(
            painter = painterResource(id = resIcon),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen._40sdp))
                .clickable(onClick = onClickButton)
        )
    }
}
