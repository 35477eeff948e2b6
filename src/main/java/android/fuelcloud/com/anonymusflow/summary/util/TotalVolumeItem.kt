/*
 * Draws the total volume row of a lazy summary list, with the localized label on the left and the
 * given volume string, unformatted, on the right.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class TotalVolumeItem(private val totalVolume: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RowBoldAll(
            leftValue = stringResource(R.string.total_volume),
            rightValue = totalVolume
        )
    }
}
