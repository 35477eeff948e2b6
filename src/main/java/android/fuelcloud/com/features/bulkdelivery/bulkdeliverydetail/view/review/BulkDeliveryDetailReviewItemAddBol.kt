/*
 * Draws a single "add BOL" row: a divider on top, a bold title with an add icon beside it, and a
 * divider underneath. All placement is done with ConstraintLayout references, and the row's outer
 * size and behaviour come from the caller's modifier.
 */
package android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.view.review

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.theme.BGButtonColorRight
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun BulkDeliveryDetailReviewItemAddBol(modifier: Modifier) {
    ConstraintLayout(modifier = modifier) {
        val (textTitle, icon, lineTop, bottomLine) = createRefs()

        PostListDivider(
            modifier = Modifier
                .constrainAs(lineTop) {
                    top.linkTo(parent.top)
                }
                .padding(horizontal = 1.dp, vertical = 0.dp)
        )

        Image(
            painter = painterResource(id = R.drawable.ic_add_preset),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(icon) {
                    // Linking both top and bottom to the title centres the icon vertically on the
                    // text, and the end link keeps it 16dp to the left of wherever the title
                    // lands.
                    top.linkTo(textTitle.top)
                    bottom.linkTo(textTitle.bottom)
                    end.linkTo(textTitle.start, margin = 16.dp)
                }
                .size(dimensionResource(id = R.dimen._20sdp)),
        )
        // The font size takes the dimension resource's numeric value and reuses it as sp, so a
        // resource of N dp becomes N sp.
        Text(
            text = stringResource(R.string.add_bol),
            modifier = Modifier
                .constrainAs(textTitle) {
                    // The title sits 16dp below the top divider and is linked to both sides, so it
                    // is centred between the 24dp start inset and the parent end.
                    top.linkTo(lineTop.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 24.dp)
                    end.linkTo(parent.end)
                },
            style = TextStyle(
                color = BGButtonColorRight,
                fontSize = dimensionResource(id = R.dimen.s16sp).value.sp,
                fontWeight = FontWeight.Bold
            )
        )

        PostListDivider(
            modifier = Modifier
                .constrainAs(bottomLine) {
                    // This divider hangs 16dp below the title, which gives the row its bottom
                    // spacing.
                    top.linkTo(textTitle.bottom, margin = 16.dp)
                }
                .padding(horizontal = 1.dp, vertical = 0.dp)
        )
    }
}
