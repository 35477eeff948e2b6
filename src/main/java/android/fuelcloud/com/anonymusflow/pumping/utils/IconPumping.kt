/*
 * Draws a drawable resource as a square image, with the side taken from a dimension resource. It
 * has no content description, so accessibility services treat it as decoration.
 */
package android.fuelcloud.com.anonymusflow.pumping.utils

import android.fuelcloud.com.R
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

/** A square icon of the pumping cards; [size] is a dimension resource. */
@Composable
fun IconPumping(@DrawableRes icon: Int, @DimenRes size: Int = R.dimen._29sdp) {
    // Width and height both come from the one dimension, so the default Fit scaling fits a
    // non-square drawable inside that square.
    Image(
        painter = painterResource(id = icon),
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(id = size))
    )
}
