package android.fuelcloud.com.manualloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

/**
 * Each lambda is created once here and reused by reference. The gaps are 8sdp and the dividers a
 * list divider. They are separate values, so editing one changes only its own uses.
 */
object ComposableSingletonsLoadSummary {
    internal val topGap: @Composable() (LazyItemScope.() -> Unit) = {Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))}
    internal val gapAboveLoads: @Composable() (LazyItemScope.() -> Unit) = {Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))}
    internal val gapAboveTotal: @Composable() (LazyItemScope.() -> Unit) = {Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))}
    internal val dividerAboveLoads: @Composable() (LazyItemScope.() -> Unit) = {PostListDivider()}
    internal val dividerAfterProduct: @Composable() (LazyItemScope.() -> Unit) = {PostListDivider()}
    internal val dividerBelowTotal: @Composable() (LazyItemScope.() -> Unit) = {PostListDivider()}
}
