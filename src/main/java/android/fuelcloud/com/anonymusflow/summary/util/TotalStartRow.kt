package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource

/**
 * Body of the totalizer start row, shown through RowNormalItem as a label and value.
 */
internal class TotalStartRow(private val totalStart: String) :
    Function3<LazyItemScope, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        p1: LazyItemScope,
        composer: Composer,
        index: Int
    ) {
        // Skip recomposition when nothing changed
        if ((index and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-649881359, index, -1, "android.fuelcloud.com.anonymusflow.summary.util.TransactionSummary.<anonymous>.<anonymous>.<anonymous> (TransactionReceipt.kt:429)")
            }
            // The colon is appended after the resource lookup, so a resource text ending in a
            // colon would show two.
            RowNormalItem(
                stringResource(R.string.Totalizer_Start) + ":",
                totalStart
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
