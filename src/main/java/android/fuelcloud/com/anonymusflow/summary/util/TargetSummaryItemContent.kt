package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.models.TargetSummaryModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Shows one target's name and volume, passed through without any formatting.
 */
class TargetSummaryItemContent(private val target: TargetSummaryModel) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        TargetOffloadSummaryItem(target.targetName, target.volume)
    }
}
