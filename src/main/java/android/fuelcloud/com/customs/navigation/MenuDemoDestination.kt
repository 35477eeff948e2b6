/*
 * Navigation destination that gives LaunchTracing the MenuDemo route from ScreenSections, then
 * composes MenuDemoScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.menu.demo.MenuDemoScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun MenuDemoAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.MenuDemo.route)
    MenuDemoScreen()
}
