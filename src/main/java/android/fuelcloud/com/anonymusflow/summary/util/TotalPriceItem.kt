/*
 * Renders the total price through RowBoldAll rather than RowNormalItem, pairing the total_price
 * label plus a colon with the totalPrice text.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TotalPriceItem(private val totalPrice: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) = RowBoldAll(stringResource(R.string.total_price) + ":", totalPrice)
}
