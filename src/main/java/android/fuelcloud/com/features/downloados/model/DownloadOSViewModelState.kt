/*
 * Holds the download screen's progress value, the latest version package, and download-status and
 * beta flags.
 */
package android.fuelcloud.com.features.downloados.model

import android.fuelcloud.api.resmodel.VersionModel

data class DownloadOSViewModelState(
    val progressUpdate: Float = 0f,
    var latestPackage: VersionModel? = null,
    var isAlreadyDownloaded: Boolean = false,
    var isDownloadedAvailable: Boolean = true,
    var isBeta: Boolean = false
)
