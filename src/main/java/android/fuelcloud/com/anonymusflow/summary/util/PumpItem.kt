/*
 * Wraps a pump string as a row that a lazy list can invoke.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PumpItem(
    private val pump: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The pump1 label is passed as it is, with no colon appended, unlike the driver, product
        // and site rows.
        RowBoldRight(stringResource(R.string.pump1), pump)
    }
}
