package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.applogin.setting.SettingScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * SettingScreen gets no arguments from navigation.
 */
@Composable
fun SettingAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.Setting.route)
    SettingScreen()
}
