/*
 * Builds the Target section header for a lazy list.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TargetHeaderItem(
    private val isHistory: Boolean
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The second argument is the negation of isHistory, so it is true only when isHistory is
        // false.
        SectionHeader(stringResource(R.string.Target), !isHistory)
    }
}
