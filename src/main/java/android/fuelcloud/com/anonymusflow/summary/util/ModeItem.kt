package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.internal.Lambda

/**
 * Lazy-list row for the mode. The label is the resource text with a colon appended.
 */
class ModeItem(
    private val mode:String
): Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    691484770,
                    changed,
                    -1,
                    "android.fuelcloud.com.anonymusflow.summary.util.TransactionReceipt.<anonymous>.<anonymous> (TransactionReceipt.kt:181)"
                )
            }
            SummaryItemKt.RowNormalItem(StringResources_androidKt.stringResource(R.string.mode, composer, 0) + ":", mode, 0, composer, 0, 4)
            // Closes the trace section opened above. Both calls check the same flag, so they stay
            // paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // On the skip path, this jumps over the item's group and keeps its previous output.
            composer.skipToGroupEnd()
        }
    }
}
