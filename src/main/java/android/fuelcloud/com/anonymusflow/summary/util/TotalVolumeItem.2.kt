package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Total volume row; the label is used as the resource gives it, with no appended colon.
 */
internal class TotalVolumeItem(private val totalVolume: String): @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) = RowBoldAll(
        stringResource(R.string.total_volume),
        totalVolume
    )
}
