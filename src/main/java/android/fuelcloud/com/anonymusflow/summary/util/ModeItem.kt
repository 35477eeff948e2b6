/*
 * Wraps the mode string as a lazy list row, passing the localized mode label plus a colon, and the
 * mode, to RowNormalItem.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ModeItem(
    private val mode: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RowNormalItem(stringResource(R.string.mode) + ":", mode)
    }
}
