/*
 * Handles the beta OS version response. It always resets the API server first. On success it
 * stores the version data, then in a coroutine either stops early or steers navigation before
 * showing the beta OS view. Failure shows error 1000.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class GetBetaOSResponseHandler(private val viewModel: MainViewModel) : (ResponseApi<VersionModel>) -> Unit {

    override fun invoke(response: ResponseApi<VersionModel>) {
        viewModel.resetApiServer()
        if (response.status == StatusApi.SUCCESS) {
            viewModel.viewMainState.value.latestPackageBetaOS = response.data
            viewModel.viewModelScope.launch {
                // When checkLocalPackagesBetaOS returns true, nothing else happens and the beta OS
                // flag stays unchanged.
                if (viewModel.checkLocalPackagesBetaOS()) return@launch
                // navigate only when more than one view model is registered
                if (!viewModel.appState?.listViewModel.isNullOrEmpty() &&
                    viewModel.appState?.listViewModel?.size!! > 1) {
                    // Logged-in users go home unless they are already on Dashboard; anonymous
                    // users go home unless they are on PumpsList. On that home screen, the current
                    // view model starts the download check directly.
                    if (AppSettings.isUserAppLoggedIn() &&
                        viewModel.currentScreen != ScreenSections.Dashboard.route) {
                        viewModel.backToHome()
                    } else if (!AppSettings.isUserAppLoggedIn() &&
                        viewModel.currentScreen != ScreenSections.PumpsList.route) {
                        viewModel.backToHome()
                    } else {
                        viewModel.appState?.currentViewModel?.startCheckDownloadOS()
                    }
                }
                viewModel.isShowBetaOS.value = true
            }
        } else {
            viewModel.showError(1000)
        }
    }
}
