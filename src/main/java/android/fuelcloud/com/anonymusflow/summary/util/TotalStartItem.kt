/*
 * Renders a RowNormalItem row that pairs the Totalizer_Start label plus a colon with the
 * totalStart text, shown exactly as the caller formatted it.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TotalStartItem(private val totalStart: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) = RowNormalItem(
        stringResource(R.string.Totalizer_Start) + ":",
        totalStart
    )
}
