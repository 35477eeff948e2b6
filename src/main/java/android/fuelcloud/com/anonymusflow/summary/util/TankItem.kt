package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.internal.Lambda

/**
 * Bold row for the tank. R.string.tank1 is used as is, with no colon added.
 */
class TankItem(
    private val tank:String
): Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Recomposes when (changed and 0x51) differs from 0x10 or the composer cannot skip.
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1527921886,
                    changed,
                    -1,
                    "android.fuelcloud.com.anonymusflow.summary.util.TransactionReceipt.<anonymous>.<anonymous> (TransactionReceipt.kt:82)"
                )
            }
            SummaryItemKt.RowBoldRight(StringResources_androidKt.stringResource(R.string.tank1, composer, 0), tank, composer, 0)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // The skip path leaves the previous output in place.
            composer.skipToGroupEnd()
        }
    }
}
