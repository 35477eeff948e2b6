/*
 * Wraps an end time string so that a lazy list can invoke it as a row.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy-list row for the end time.
 */
class EndTimeItem(private val endTime: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The end time label goes to RowNormalItem as it is, with no colon appended, unlike the
        // mode and transaction ID rows.
        RowNormalItem(stringResource(R.string.endTime), endTime)
    }
}
