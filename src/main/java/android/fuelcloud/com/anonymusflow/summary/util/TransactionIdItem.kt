package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.internal.Lambda

/**
 * Lazy-list row for the transaction id. The resource text gets a colon appended.
 */
class TransactionIdItem(
    private val transactionID:String
): Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Draws unless the masked change bits equal 0x10 and skipping is allowed. For example,
        // 0x50 masks to 0x50 and always redraws.
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -132326045,
                    changed,
                    -1,
                    "android.fuelcloud.com.anonymusflow.summary.util.TransactionReceipt.<anonymous>.<anonymous> (TransactionReceipt.kt:196)"
                )
            }

            SummaryItemKt.RowNormalItem(
                StringResources_androidKt.stringResource(R.string.transaction_id, composer, 0) + ":", transactionID, 0, composer, 0, 4
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
