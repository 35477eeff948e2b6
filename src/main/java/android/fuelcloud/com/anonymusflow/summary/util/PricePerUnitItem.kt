/*
 * Renders a lazy-list row through RowNormalItem that pairs the price_per_unit label plus a colon
 * with the pricePerUnit text exactly as the caller passed it.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class PricePerUnitItem(private val pricePerUnit: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) = RowNormalItem(
        stringResource(R.string.price_per_unit) + ":",
        pricePerUnit
    )

}
