package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.utils.textIsNull
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Key and answer row. value.first must be a String or null, or the cast throws.
 */
class KeyValueItem(
    private val key: String,
    private val value: Pair<*, *>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val answer = if (textIsNull(value.first as String?)) stringResource(R.string.no_answer)
        else value.first as String
        // A multiple-choice answer is shown in full; any other answer takes at most 3 lines.
        RowNormalItem("$key:", answer, if (value.second == "select_multiple") Int.MAX_VALUE else 3)
    }
}
