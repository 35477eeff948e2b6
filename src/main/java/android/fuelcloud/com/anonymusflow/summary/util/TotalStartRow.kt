/*
 * Holds a start totalizer reading that is already text and, when invoked inside a lazy list item,
 * draws it as a normal summary row.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TotalStartRow(private val totalStart: String) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The localized label gets a colon added, and the stored reading is passed through
        // unchanged.
        RowNormalItem(
            stringResource(R.string.Totalizer_Start) + ":",
            totalStart
        )
    }
}
