/*
 * Navigation destination for the account section: it passes the Account route from ScreenSections
 * to LaunchTracing, then composes AccountScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.account.AccountScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AccountAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Account.route)
    AccountScreen()
}
