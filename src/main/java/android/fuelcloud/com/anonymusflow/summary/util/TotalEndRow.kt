/*
 * Holds an end totalizer reading that is already text and, when invoked inside a lazy list item,
 * draws it as a normal summary row.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TotalEndRow(private val totalEnd: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The value is shown exactly as passed in; only the label gets a colon added.
        RowNormalItem(
            stringResource(R.string.Totalizer_End) + ":",
            totalEnd
        )
    }
}
