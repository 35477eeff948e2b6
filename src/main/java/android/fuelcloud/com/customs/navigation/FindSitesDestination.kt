/*
 * Navigation destination for finding sites: LaunchTracing receives the FindSites route first, and
 * then FindSitesScreen is composed.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.findsites.FindSitesScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun FindSiteAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.FindSites.route)
    FindSitesScreen()
}
