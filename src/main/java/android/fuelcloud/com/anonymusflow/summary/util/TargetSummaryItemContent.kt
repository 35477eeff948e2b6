package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.models.TargetSummaryModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * One target's row, name and volume passed through without any formatting. With [onClickTarget]
 * (a summary of several fills) the row shows the tank/vehicle mark and the jobber fill, and a tap
 * hands the whole target to the callback; without it (offloads) it is name and volume only.
 */
class TargetSummaryItemContent(
    private val target: TargetSummaryModel,
    private val onClickTarget: ((targetSummary: TargetSummaryModel) -> Unit)? = null
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        if (onClickTarget == null) {
            TargetOffloadSummaryItem(target.targetName, target.volume)
        } else {
            // Fields go in separately, but the click lambda passes the whole target, so the
            // callback receives the model.
            TargetSummaryItem(target.tankTransfer, target.targetName, target.volume,
                target.jobberFill, { onClickTarget(target) }
            )
        }
    }
}
