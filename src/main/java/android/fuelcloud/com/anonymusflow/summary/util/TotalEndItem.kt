/*
 * Renders a RowNormalItem row that pairs the Totalizer_End label plus a colon with the totalEnd
 * text, which is passed through without any formatting here.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TotalEndItem(private val totalEnd: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) = RowNormalItem(
        stringResource(R.string.Totalizer_End) + ":",
        totalEnd
    )
}
