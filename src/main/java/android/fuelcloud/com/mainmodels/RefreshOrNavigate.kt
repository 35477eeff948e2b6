/*
 * Refreshes the pump list in place when it is already showing, or navigates to it otherwise, then
 * hides loading and shows the logout message.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.customs.navigation.ScreenSections

suspend fun refreshOrNavigate(vm: MainViewModel) {
    if (vm.currentScreen == ScreenSections.PumpsList.route) {
        vm.appState?.currentViewModel?.refreshData()
    } else {
        vm.appState?.navigateToScreen(
            ScreenSections.PumpsList.route,
            ScreenSections.PumpsList.route
        )
    }
    vm.hideLoading()
    vm.showLogoutMessage()
}
