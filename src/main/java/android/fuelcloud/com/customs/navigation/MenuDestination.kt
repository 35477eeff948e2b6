/*
 * Composes MenuScreen as a destination after passing the Menu route to LaunchTracing.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.menu.menuview.MenuScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun MenuAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Menu.route)
    MenuScreen()
}
