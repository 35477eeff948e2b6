package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.internal.Lambda

/**
 * Bold row for the target. tankTransfer picks the label resource, and targetName is the value.
 */
class TargetItem(
    private val tankTransfer:Boolean,
    private val targetName:String
): Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1157614779,
                    changed,
                    -1,
                    "android.fuelcloud.com.anonymusflow.summary.util.TransactionReceipt.<anonymous>.<anonymous> (TransactionReceipt.kt:103)"
                )
            }
            // Uses R.string.tank when tankTransfer is true and R.string.vehicle_key otherwise.
            // Either label gets a colon appended.
            SummaryItemKt.RowBoldRight(
                StringResources_androidKt.stringResource(
                    if (tankTransfer) R.string.tank else R.string.vehicle_key, composer, 0
                ) + ":", targetName, composer, 0
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // The skip path keeps the earlier output.
            composer.skipToGroupEnd()
        }
    }
}
