/*
 * Keeps a day and a time and, when invoked inside a lazy list item, passes both to RowDateSummary.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class DateSummaryItem(
    private val day: String,
    private val time: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RowDateSummary(day, time)
    }
}
