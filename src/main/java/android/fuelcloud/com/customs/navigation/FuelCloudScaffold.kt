/*
 * Wraps the Material Scaffold so the screen sits between the status bar and the navigation bar.
 * The two helpers read the top system-bar inset and the bottom navigation-bar inset in pixels and
 * convert them to Dp, and the wrapper applies them as outer padding. The scaffold's content insets
 * then drop the vertical system-bar insets, so those bars are not padded a second time inside.
 */
package android.fuelcloud.com.customs.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun FuelCloudScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    val paddingBottom = getNavigationBarHeight()
    val paddingTop = getSystemBarHeight()
    Scaffold(
        modifier = modifier.padding(top = paddingTop, bottom = paddingBottom),
        topBar = topBar,
        contentWindowInsets = WindowInsets.safeContent.exclude(WindowInsets.systemBars.only(WindowInsetsSides.Vertical)),
        content = content,
    )
}

@Composable
fun getNavigationBarHeight(): Dp {
    val navigationBars = WindowInsets.navigationBars
    val density = LocalDensity.current
    return with(density) {
        // getBottom returns pixels for the given density, and toDp divides by that same density,
        // so the padding follows the screen's scale.
        navigationBars.getBottom(density).toDp()
    }
}

@Composable
fun getSystemBarHeight(): Dp {
    val systemBars = WindowInsets.systemBars
    val density = LocalDensity.current
    return with(density) {
        systemBars.getTop(density).toDp()
    }
}
