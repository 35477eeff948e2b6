/*
 * Renders a RowNormalItem row that pairs the total_tax label plus a colon with the totalTax text,
 * which is passed through without any formatting here.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TotalTaxItem(private val totalTax: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) = RowNormalItem(
        stringResource(R.string.total_tax) + ":",
        totalTax
    )
}
