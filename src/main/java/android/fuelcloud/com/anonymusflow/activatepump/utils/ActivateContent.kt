/*
 * Draws the Activate screen's summary card from plain strings and flags, so it holds no state and
 * reads nothing itself; the caller works out every value beforehand. ActivateContent stacks rows
 * built by ActivateRow, with dividers between them, in a fixed order: the pump, its product, the
 * driver with an optional limit line, then the target. The two flags only swap icons and decide
 * whether the transfer tank's product line appears.
 */
package android.fuelcloud.com.anonymusflow.activatepump.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumping.utils.IconPumping
import android.fuelcloud.com.customs.MultipleStylesInText
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextPumping
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.While
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

/**
 * The Activate screen's card: the pump, its product, the driver (with the limit left, when one
 * applies) and the target; a transfer tank also shows its product.
 */
@Composable
fun ActivateContent(
    relay: String,
    product: String,
    driver: String,
    limitDriver: String?,
    target: String,
    targetProduct: String,
    isTankTransfer: Boolean,
    isLCR: Boolean,
) {
    // The first padding leaves a margin outside the rounded white background, and the last one
    // spaces the content inside it; swapping them would move the margin into the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._16sdp))
            .background(While, RoundedCornerShape(dimensionResource(R.dimen._16sdp)))
            .padding(dimensionResource(R.dimen._16sdp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An LCR pump gets its own icon; any other pump shows the tank icon.
        ActivateRow(if (isLCR) R.drawable.ic_item_lcr else R.drawable.ic_item_tank, relay)
        PostListDivider(Modifier.padding(vertical = dimensionResource(R.dimen._8sdp)))
        ActivateRow(R.drawable.ic_item_product, product)
        PostListDivider(Modifier.padding(vertical = dimensionResource(R.dimen._8sdp)))
        MultipleStylesInText("${stringResource(R.string.driver)}:", driver)
        // A null limitDriver skips the limit line altogether; otherwise the limit text is drawn
        // with an empty label under the driver.
        limitDriver?.let {
            MultipleStylesInText("", it)
        }
        PostListDivider(Modifier.padding(vertical = dimensionResource(R.dimen._8sdp)))
        ActivateRow(if (isTankTransfer) R.drawable.ic_tank_toggle else R.drawable.ic_vehicle_toggle, target)
        // The target's product shows only for a transfer tank with a non-empty product name, so a
        // vehicle target draws nothing here.
        if (isTankTransfer && targetProduct.isNotEmpty()) {
            MultipleStylesInText("${stringResource(R.string.product)}:", targetProduct)
        }
    }
}

/**
 * One row of the card, with an icon and text centred against each other and a fixed gap between
 * them.
 */
@Composable
private fun ActivateRow(@DrawableRes icon: Int, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconPumping(icon, R.dimen._20sdp)
        Spacer(Modifier.width(dimensionResource(R.dimen._9sdp)))
        TextPumping(text, textSize = R.dimen.s16sp, color = FCMainColor, fontWeight = FontWeight.SemiBold, autoSize = false)
    }
}
