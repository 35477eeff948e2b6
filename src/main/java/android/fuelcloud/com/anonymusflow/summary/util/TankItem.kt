/*
 * Wraps a tank string as a row that a lazy list can invoke.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TankItem(
    private val tank: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The tank1 label goes to RowBoldRight with no colon appended, while TargetItem uses the
        // separate tank label.
        RowBoldRight(stringResource(R.string.tank1), tank)
    }
}
