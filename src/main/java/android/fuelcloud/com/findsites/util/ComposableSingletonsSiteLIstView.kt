package android.fuelcloud.com.findsites.util

import android.fuelcloud.com.customs.PostListDivider
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lambda passed to the LazyColumn as an item that draws a divider
 */
internal val dividerItem: @Composable (LazyItemScope.() -> Unit) = {
    PostListDivider()
}
