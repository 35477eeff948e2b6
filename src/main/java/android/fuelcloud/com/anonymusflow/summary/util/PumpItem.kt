package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.internal.Lambda

/**
 * Bold row for the pump. R.string.pump1 is shown without an appended colon.
 */
class PumpItem(
    private val pump: String
): Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Changed values 0x10 or 0x12 mask to 0x10 and may skip. Having 0x01 or 0x40 set, or 0x10
        // clear, forces a redraw.
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1943234595,
                    changed,
                    -1,
                    "android.fuelcloud.com.anonymusflow.summary.util.TransactionReceipt.<anonymous>.<anonymous> (TransactionReceipt.kt:85)"
                )
            }
            SummaryItemKt.RowBoldRight(StringResources_androidKt.stringResource(R.string.pump1, composer, 0), pump, composer, 0)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
