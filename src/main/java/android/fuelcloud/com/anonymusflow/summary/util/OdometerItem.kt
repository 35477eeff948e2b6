/*
 * Renders the odometer reading in a RowBoldRight row whose label is the Odometer string followed
 * by a colon.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.utils.textIsNull
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class OdometerItem(private val odometer: String) {
    /**
     * If textIsNull accepts the stored odometer text, the no_answer string resource is shown in
     * its place; otherwise the text is shown as given.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) = RowBoldRight(
        stringResource(R.string.Odometer) + ":",
        if (textIsNull(odometer)) stringResource(R.string.no_answer) else odometer
    )
}
