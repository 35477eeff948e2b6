/*
 * Shows the state of the OS package from the model's viewModelState: no package at all, or its
 * name, version, size and whether it is stored on the phone. A single button calls
 * tappedDownloadOS in both states, so the model alone chooses between downloading and deleting.
 * The button's label follows isAlreadyDownloaded. The model's dialog is drawn after the frame, so
 * it covers it, and the code of the pressed button goes back to the model's two handlers.
 */
package android.fuelcloud.com.features.downloados.view

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.applogin.utils.AppLoginItemRow
import android.fuelcloud.com.applogin.utils.AppLoginScreenFrame
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.features.downloados.viewmodel.DownloadOSViewModel
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.utils.FileUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import org.koin.androidx.compose.koinViewModel

/**
 * The CloudBox OS package the phone carries to the device: its name, version and size from the
 * server (or the beta link), whether it is on the phone, and one button that downloads it or
 * deletes it. The model's dialogs (Wi-Fi, progress, checksum, storage) show over it.
 */
@Composable
fun DownloadOSScreen(model: DownloadOSViewModel = koinViewModel()) {
    val context = LocalContext.current
    val state = model.viewModelState.value
    val pkg = state.latestPackage
    AppLoginScreenFrame(R.drawable.ic_account, R.string.updates) {
        // A missing package and an unavailable download are shown the same way, as the single
        // no-package row.
        if (!state.isDownloadedAvailable || pkg == null) {
            AppLoginItemRow(stringResource(R.string.os_no_package))
        } else {
            AppLoginItemRow(stringResource(R.string.os_package)) {
                // A beta package gets the localised beta tag after its name; a null name shows as
                // empty.
                Value(if (state.isBeta) "${pkg.name} (${stringResource(R.string.admin_beta)})" else pkg.name.orEmpty())
            }
            PostListDivider()
            AppLoginItemRow(stringResource(R.string.os_version_label)) { Value(pkg.version.orEmpty()) }
            PostListDivider()
            // The size is passed raw to FileUtils.formatSize; a null result shows as an empty
            // value.
            AppLoginItemRow(stringResource(R.string.os_size_label)) { Value(FileUtils.formatSize(pkg.size).orEmpty()) }
            PostListDivider()
            AppLoginItemRow(stringResource(if (state.isAlreadyDownloaded) R.string.os_downloaded else R.string.os_not_downloaded))
            Box(modifier = Modifier.padding(dimensionResource(R.dimen._16sdp))) {
                // The first argument false gives the filled button style, the same one used by the
                // Get fuel button on the site profile.
                ButtonOnboarding(
                    false,
                    stringResource(if (state.isAlreadyDownloaded) R.string.delete else R.string.download)
                ) { model.tappedDownloadOS() }
            }
        }
    }
    // Placed outside AppLoginScreenFrame, so the dialog is drawn over the whole frame.
    model.showErrorCode(context)?.let {
        ShowDialogByModals(
            dataShow = it,
            onLeftButton = { code -> model.handleLeftButtonModal(code) },
            onRightButton = { code -> model.handleRightButtonModal(code) }
        )
    }
}

/**
 * Values are grey so they stand apart from the row labels.
 */
@Composable
private fun Value(text: String) {
    Text(text = text, color = ColorGray)
}
