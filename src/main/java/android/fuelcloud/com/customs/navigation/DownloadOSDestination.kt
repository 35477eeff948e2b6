/*
 * Navigation destination that passes the DownloadOS route to LaunchTracing, then composes
 * DownloadOSScreen as the only visible content.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.features.downloados.view.DownloadOSScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun DownloadOSAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.DownloadOS.route)
    DownloadOSScreen()
}
