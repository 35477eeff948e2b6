/*
 * Shows the admin dashboard as a navigation destination after passing the AdminDashboard route to
 * LaunchTracing.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.admin.AdminDashboardScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Destination content for the admin dashboard.
 */
@Composable
fun AdminDashboardAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.AdminDashboard.route)
    AdminDashboardScreen()
}
