/*
 * Builds the full-width Details button for a lazy summary list, passing the caller's isShowDetail
 * flag to ButtonIcon as isShow.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.features.bulkdelivery.bulksummary.view.ButtonIcon
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

class DetailsButtonContent(
    private val isShowDetail: Boolean, private val onClickTarget: (String) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        ButtonIcon(
            textButton = stringResource(R.string.Details),
            isShow = isShowDetail,
            onClick = { onClickTarget("SHOW_DETAIL") },
            modifier = Modifier.fillMaxWidth(1f)
        )
    }
}
