package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.jvm.internal.Lambda

/**
 * Bold row for the driver name. The label is the driver resource plus a colon.
 */
class DriverItem(
    private val driverName: String
): Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Skipping needs (changed and 0x51) equal to 0x10 and a composer that allows it. For
        // example, 0x30 masks to 0x10 and can skip.
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    295612965,
                    changed,
                    -1,
                    "android.fuelcloud.com.anonymusflow.summary.util.TransactionReceipt.<anonymous>.<anonymous> (TransactionReceipt.kt:94)"
                )
            }
            SummaryItemKt.RowBoldRight(
                StringResources_androidKt.stringResource(R.string.driver, composer, 0) + ":",
                driverName,
                composer,
                0
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
