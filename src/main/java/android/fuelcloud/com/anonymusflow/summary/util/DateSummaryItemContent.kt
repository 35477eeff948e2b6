/*
 * Holds a day and time, and when invoked inside a lazy list item draws them as one RowDateSummary
 * row.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class DateSummaryItemContent(
    private val day: String,
    private val time: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RowDateSummary(day, time)
    }
}
