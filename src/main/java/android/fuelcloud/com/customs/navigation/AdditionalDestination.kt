/*
 * Navigation destination that hands the Additional route from ScreenSections to LaunchTracing,
 * then composes AdditionalScreen as its only content.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.addquestions.AdditionalScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AdditionalAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Additional.route)
    AdditionalScreen()
}
