/*
 * Mirrors beta OS download callbacks into view model state. Progress stores the fraction, with
 * null treated as 0, and shows the download view. Success records the pending package as the
 * latest beta package, hides both beta views and reports code 686863. Errors hide the same views
 * on the main thread, then report a code chosen from the network state.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.interfaces.IResponseDownloadOS
import android.fuelcloud.utils.NetworkHelper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DownloadFilesCallback(private val viewModel: MainViewModel) : IResponseDownloadOS {

    override fun updateSuccess() {
        // update latest Package after downloaded
        AppSettings.instance.setOSBetaLatestPackage(
            viewModel.viewMainState.value.latestPackageBetaOS
        )
        // stop progress
        viewModel.isShowBetaOS.value = false
        viewModel.isShowBetaOSDownload.value = false
        // Report update success
        viewModel.showError(686863)
    }

    override fun progressUpdate(progress: Float?) {
        viewModel.viewMainState.value = viewModel.viewMainState.value.copy(
            downloadContentProgress = progress ?: 0f
        )
        viewModel.isShowBetaOSDownload.value = true
    }

    override fun updateError(errorCode: Int, message: String?) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.isShowBetaOS.value = false
            viewModel.isShowBetaOSDownload.value = false
            // error code depends on whether the Wi-Fi connection has internet access
            val networkFailCode = if (NetworkHelper.getCurrentHelper()?.isWifiHasInternet() == true) {
                413
            } else 415
            viewModel.showError(networkFailCode)
        }
    }
}
