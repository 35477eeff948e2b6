/*
 * Wraps a site string as a lazy list row; invoking it passes the localized site label with a
 * colon, and the site, to RowBoldRight.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SiteItem(
    private val site: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RowBoldRight(stringResource(R.string.site) + ":", site)
    }
}
