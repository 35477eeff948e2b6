package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.restrictions.RestrictionsScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun RestrictionsAnimatedScreen(modifier: Modifier) {
    // The route constant must stay the Restrictions section so tracing attributes this screen
    // to it whenever it is shown.
    LaunchTracing(ScreenSections.Restrictions.route)
    RestrictionsScreen()
}
