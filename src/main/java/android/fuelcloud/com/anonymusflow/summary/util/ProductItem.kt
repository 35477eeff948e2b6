/*
 * Wraps a product name as a lazy list row; invoking it passes the localized product label with a
 * colon, and the name, to RowBoldRight.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ProductItem(
    private val productName: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RowBoldRight(stringResource(R.string.product) + ":", productName)
    }
}
