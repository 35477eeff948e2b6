/*
 * Draws the total volume as a fully bold summary row; the label text depends on whether the
 * summary is for a transaction.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.utils.getLowercaseSecondWords
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TotalVolumeRow(
    private val isTransaction: Boolean,
    private val totalVolume: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Unlike the totalizer rows, this uses RowBoldAll and adds no colon after the label.
        RowBoldAll(
            if (isTransaction) {
                // Transaction summaries pass the label through getLowercaseSecondWords, while
                // other summaries use the resource text unchanged.
                getLowercaseSecondWords(stringResource(id = R.string.total_volume))
            } else {
                stringResource(id = R.string.total_volume)
            },
            totalVolume
        )
    }
}
