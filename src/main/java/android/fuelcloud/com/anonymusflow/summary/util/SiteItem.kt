package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.internal.Lambda

/**
 * Site row, drawn with RowBoldRight rather than RowNormalItem. The label gets a colon appended.
 */
class SiteItem(
    private val site: String
) : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            // The trace start and end are each guarded by the same flag, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -704111071,
                    changed,
                    -1,
                    "android.fuelcloud.com.anonymusflow.summary.util.TransactionReceipt.<anonymous>.<anonymous> (TransactionReceipt.kt:79)"
                )
            }
            SummaryItemKt.RowBoldRight(StringResources_androidKt.stringResource(R.string.site, composer, 0) + ":", site, composer, 0)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
