package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.utils.getLowercaseSecondWords
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource

/**
 * Body of the total volume row. The label depends on whether this summary is for a transaction.
 */
internal class TotalVolumeRow(
    private val isTransaction: Boolean,
    private val totalVolume: String
) :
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
                traceEventStart(-666524779, index, -1, "android.fuelcloud.com.anonymusflow.summary.util.TransactionSummary.<anonymous>.<anonymous>.<anonymous> (TransactionReceipt.kt:425)")
            }
            // Only transaction summaries run the label through getLowercaseSecondWords. Others
            // show the resource text unchanged. Both are looked up during composition, so a locale
            // change updates the label.
            RowBoldAll(
                if (isTransaction) {
                    getLowercaseSecondWords(stringResource(id = R.string.total_volume))
                } else {
                    stringResource(id = R.string.total_volume)
                },
                totalVolume
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
