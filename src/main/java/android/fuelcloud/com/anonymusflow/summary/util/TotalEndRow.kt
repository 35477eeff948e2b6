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
 * Body of the totalizer end row, built like the start row but with its own label.
 */
internal class TotalEndRow(private val totalEnd: String) :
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
                traceEventStart(3981466, index, -1, "android.fuelcloud.com.anonymusflow.summary.util.TransactionSummary.<anonymous>.<anonymous>.<anonymous> (TransactionReceipt.kt:436)")
            }
            // The colon is added here, not taken from the resource, matching the start row's label
            // format.
            RowNormalItem(
                stringResource(R.string.Totalizer_End) + ":",
                totalEnd
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
