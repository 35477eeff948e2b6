/*
 * Emits a SectionHeader titled with the Details string resource, and passes the negated isHistory
 * as spacerShow, so the spacer flag is set only outside history.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class DetailsSectionHeader(private val isHistory: Boolean) {
    @Composable
    operator fun invoke(item: LazyItemScope) = SectionHeader(
        stringResource(R.string.Details),
        spacerShow = !isHistory
    )
}
