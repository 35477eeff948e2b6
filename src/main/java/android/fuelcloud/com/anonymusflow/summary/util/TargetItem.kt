/*
 * Builds the target row, whose label depends on whether the transfer is tank to tank.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TargetItem(
    private val tankTransfer: Boolean,
    private val targetName: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // When tankTransfer is true the label is the tank string, otherwise the vehicle_key
        // string, and a colon is appended in either case.
        RowBoldRight(
            stringResource(if (tankTransfer) R.string.tank else R.string.vehicle_key) + ":",
            targetName
        )
    }
}
