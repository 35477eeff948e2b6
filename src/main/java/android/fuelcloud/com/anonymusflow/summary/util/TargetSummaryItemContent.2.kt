package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.models.TargetSummaryModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Body of one lazy list row for a single target. Compose calls it with the item scope, the
 * composer and change flags in index.
 */
internal class TargetSummaryItemContent(
    private val target: TargetSummaryModel,
    private val onClickTarget: (targetSummary: TargetSummaryModel) -> Unit
) :
    Function3<LazyItemScope, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        index: Int
    ) {
        // Skip recomposition when nothing changed
        if ((index and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end share the same check, so a section is only closed after one was
            // opened.
            if (isTraceInProgress()) {
                traceEventStart(1238582619, index, -1, "android.fuelcloud.com.anonymusflow.summary.util.TransactionSummary.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TransactionReceipt.kt:413)")
            }
            // Fields go in separately, but the click lambda passes the whole target, so the
            // callback receives the model.
            TargetSummaryItem(target.tankTransfer, target.targetName, target.volume,
                target.jobberFill, { onClickTarget(target) }
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
