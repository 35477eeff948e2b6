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
 * Each lambda is created once here and reused by reference. Lambdas 1 to 3 add an 8sdp gap and 4
 * to 6 a divider. They are separate values, so editing one changes only its own uses.
 */
object ComposableSingletonsLoadSummary {
    internal val lambda_1: @Composable() (LazyItemScope.() -> Unit) = {Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))}
    internal val lambda_2: @Composable() (LazyItemScope.() -> Unit) = {Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))}
    internal val lambda_3: @Composable() (LazyItemScope.() -> Unit) = {Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))}
    internal val lambda_4: @Composable() (LazyItemScope.() -> Unit) = {PostListDivider()}
    internal val lambda_5: @Composable() (LazyItemScope.() -> Unit) = {PostListDivider()}
    internal val lambda_6: @Composable() (LazyItemScope.() -> Unit) = {PostListDivider()}
}
