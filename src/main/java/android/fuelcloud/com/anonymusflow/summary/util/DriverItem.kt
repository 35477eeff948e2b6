/*
 * Builds the driver row of a summary list by pairing the localized driver label, with a colon
 * appended, with the driver name.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class DriverItem(
    private val driverName: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RowBoldRight(stringResource(R.string.driver) + ":", driverName)
    }
}
