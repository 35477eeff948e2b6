package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.utils.UtilsKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import kotlin.Pair
import kotlin.jvm.internal.Lambda

/**
 * Key and answer row. value.first must be a String or null, or the cast throws.
 */
class KeyValueItem(
    private val key: String,
    private val value: Pair<*, *>
) : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    2011867613,
                    changed,
                    -1,
                    "android.fuelcloud.com.anonymusflow.summary.util.TransactionReceipt.<anonymous>.<anonymous>.<anonymous> (TransactionReceipt.kt:186)"
                )
            }

            val title = "$key:"

            // get value of answer
            composer.startReplaceableGroup(355542110)
            // stringResource runs on only one branch, so the replaceable group around it keeps the
            // slots consistent either way.
            val answer = if (UtilsKt.textIsNull(value.first as String?)) StringResources_androidKt.stringResource(R.string.no_answer, composer, 0)
            else value.first as String
            composer.endReplaceableGroup()

            // The third argument is Int.MAX_VALUE for "select_multiple" and 3 for anything else,
            // including null.
            SummaryItemKt.RowNormalItem(
                title, answer, if (value.second == "select_multiple") Int.MAX_VALUE else 3, composer, 0, 0
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
