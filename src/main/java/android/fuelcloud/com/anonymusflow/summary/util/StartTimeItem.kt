/*
 * Renders a RowNormalItem row with the startTime label and the startTime text as given; unlike the
 * other labelled rows here, no colon is appended.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class StartTimeItem(private val startTime: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) = RowNormalItem(
        stringResource(R.string.startTime),
        startTime
    )
}
