/*
 * Shows one register's name, start total and end total as a RegisterOffloadSummaryItem row inside
 * a lazy list.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.models.RegisterSummaryModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class RegisterSummaryItemContent(private val target: RegisterSummaryModel) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Each null field is turned into an empty string, so a missing value reaches the row as
        // blank text.
        RegisterOffloadSummaryItem(
            registerName = target.registerName ?: "",
            totalStart = target.totalStart ?: "",
            totalEnd = target.totalEnd ?: ""
        )
    }
}
