/*
 * Wraps a transaction ID as a lazy list row, passing the localized transaction_id label plus a
 * colon, and the ID, to RowNormalItem.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TransactionIdItem(
    private val transactionID: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RowNormalItem(stringResource(R.string.transaction_id) + ":", transactionID)
    }
}
