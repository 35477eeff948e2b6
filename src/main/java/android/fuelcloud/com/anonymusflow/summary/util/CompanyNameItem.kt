/*
 * Renders a lazy-list row through RowBoldRight with an empty label and a value of the company
 * name, a line break, then the ID in parentheses.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CompanyNameItem(
    private val companyName: String,
    private val companyID: String
)  {
    @Composable
    operator fun invoke(item: LazyItemScope) = RowBoldRight("", "$companyName\n($companyID)")
}
