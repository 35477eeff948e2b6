/*
 * Runs the screen that downloads or deletes a cloudbox OS package, choosing between the production
 * package reported by the server and a stored beta package. On creation it fetches the latest
 * package, compares it with the stored beta, checks the files on disk and records the result in
 * viewModelState. User actions travel as numeric codes: codes passed to showError are turned into
 * dialogs by showErrorCode, which reads errorCode, and dialog buttons return through
 * handleLeftButtonModal or handleRightButtonModal to start a download, delete files or leave the
 * screen. Download progress and results come back through an IResponseDownloadOS callback that
 * updates state and raises further codes.
 */
package android.fuelcloud.com.features.downloados.viewmodel

import android.content.Context
import android.fuelcloud.api.network.DownLoadFile
import android.fuelcloud.api.resmodel.PackagesVersionResponse
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.customs.textToFillRiteDevice
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.features.downloados.model.DownloadOSViewModelState
import android.fuelcloud.com.theme.red2
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.interfaces.IResponseDownloadOS
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.contextApplication
import android.fuelcloud.utils.versionCompare

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadOSViewModel : BaseViewModel() {
    /**
     * Compose state for the chosen package and the flags isBeta, isAlreadyDownloaded,
     * isDownloadedAvailable and progressUpdate; every change assigns a copy, so observers see a
     * new value.
     */
    val viewModelState = mutableStateOf(DownloadOSViewModelState())
    init {
        // Starts the loading indicator and the package lookup as soon as the ViewModel is created.
        checkBetaDownloaded()
    }
    /**
     * A package already on disk offers deletion (686866); otherwise the Wi-Fi-required
     * confirmation (686861) appears, and its right button leads to downloadFiles.
     */
    fun tappedDownloadOS() {
        if(viewModelState.value.isAlreadyDownloaded){
            showError(686866)
        }else{
            showError(686861)
        }
    }
    override fun onClickBack() {
        appState?.upPress()
    }
    /**
     * Codes 686867 (deleted) and 686863 (download succeeded) leave the screen; every other code
     * only hides the loading indicator.
     */
    override fun handleLeftButtonModal(code: String) {
        super.handleLeftButtonModal(code)
        when (code) {
            "686867" -> {
                // Clears the stored record for the channel in use, so the next package check
                // treats that channel as not downloaded.
                if (viewModelState.value.isBeta) {
                    AppSettings.getInstance().oSBetaLatestPackage = null
                } else {
                    AppSettings.getInstance().latestPackage = null
                }
                viewModelScope.launch {
                    // A relay awaiting activation has its record removed from the database and the
                    // pump service on IO, while navigation runs on Main; the two child coroutines
                    // are not ordered against each other.
                    if(UserRepository.relayIDActivate.isNotEmpty()) {
                        launch(Dispatchers.IO) {
                            appDatabase.pumpActivateDao().deleteByRelayID(UserRepository.relayIDActivate)
                            FuelCloudApp.getInstance().pumpService?.removePumpActivate(UserRepository.relayIDActivate)
                        }
                    }
                    launch(Dispatchers.Main) {
                        // Logged-in users return to the Dashboard, others to the pumps list.
                        appState?.upPress(if(AppSettings.isCheckLogeed()) ScreenSections.Dashboard.route else ScreenSections.PumpsList.route)
                        updateUiTopBar()
                    }
                }
            }
            "686863" -> {
                // Same exit as after deletion, but the stored package is kept, because
                // updateSuccess saved it before raising this code.
                viewModelScope.launch {
                    if(UserRepository.relayIDActivate.isNotEmpty()) {
                        launch(Dispatchers.IO) {
                            appDatabase.pumpActivateDao().deleteByRelayID(UserRepository.relayIDActivate)
                            FuelCloudApp.getInstance().pumpService?.removePumpActivate(UserRepository.relayIDActivate)
                        }
                    }
                    launch(Dispatchers.Main) {
                        appState?.upPress(if(AppSettings.isCheckLogeed()) ScreenSections.Dashboard.route else ScreenSections.PumpsList.route)
                        updateUiTopBar()
                    }
                }
            }
            else -> {
                hideLoading()
            }
        }
    }
    fun updateUiTopBar(){
        appState?.mainViewModel?.showButtonLeft(true)
        appState?.mainViewModel?.updateButtonRight()
    }
    /**
     * 411 and 415 (Try again) and 686861 (Download) all restart downloadFiles, passing the code so
     * that a failed network check can pick the right follow-up dialog.
     */
    override fun handleRightButtonModal(code: String) {
        when (code) {
            "411", "415", "686861" -> {
                downloadFiles(code)
            }
            "686866" -> {
                showLoading(FuelCloudApp.getInstance().currentContext.getString(R.string.deleting))
                // isBeta selects which channel's folder is cleared.
                DownLoadFile.clearPackagesFolder(FuelCloudApp.getInstance(), viewModelState.value.isBeta)
                viewModelScope.launch(Dispatchers.Main) {
                    // Waits one second before clearing the production record and showing 686867; a
                    // beta record is cleared only when that dialog is dismissed in
                    // handleLeftButtonModal.
                    delay(1000L)
                    if (!viewModelState.value.isBeta) AppSettings.getInstance().latestPackage = null
                    showError(686867)
                }
            }
        }
    }

    /**
     * Compares the package size with the free external space. An unknown size counts as 0 and
     * always passes; for example, 800 MB needed against 500 MB free raises 414 and returns false.
     * An exception returns false without any dialog.
     */
    fun checkStorage():Boolean{
        try{
            val freeSpace = FileUtils.getAvailableExternalSize()
            var needSpace = viewModelState.value.latestPackage?.size?:0L
            if(needSpace > freeSpace){
                showError(414)
                return false
            }
            return true
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
        return false
    }


    /**
     * Shows loading, then asks NetworkHelper whether an OS download may proceed over the current
     * network; only on true does it check storage and start the download on IO.
     */
    fun downloadFiles(code:String){
        showLoading("")
        NetworkHelper.getInstance(FuelCloudApp.getInstance()).shouldDownloadOSOverWifi {
            if (it) {
                if (checkStorage()) {
                    viewModelScope.launch(Dispatchers.IO) {
                        // Resets the stored sent-file counter before each new download starts.
                        AppSettings.getInstance().currentSentFileOS = 0
                        DownLoadFile.startDownloadFileOS(
                            viewModelState.value.isBeta,
                            contextApplication,
                            viewModelState.value.latestPackage,
                            object :
                                IResponseDownloadOS {
                                override fun updateSuccess() {
                                    // Saving the package as latestPackage lets checkLocalPackages
                                    // and showError(412) treat it as downloaded later.
                                    AppSettings.getInstance().latestPackage = viewModelState.value.latestPackage
                                    showError(686863)
                                }

                                override fun progressUpdate(progress: Float?) {
                                    // A null progress is shown as 0; raising 686862 on every
                                    // update rebuilds the dialog with the new value.
                                    viewModelState.value =
                                        viewModelState.value.copy(progressUpdate = progress ?: 0F)
                                    showError(686862)
                                }

                                override fun updateError(retryCount: Int, message: String?) {
                                    // Probes connectivity 200 ms after the failure on Main; a null
                                    // helper counts as no Wi-Fi internet and leads to 415.
                                    viewModelScope.launch(Dispatchers.Main) {
                                        delay(200)
                                        // Wi-Fi still online means the file itself failed, otherwise the connection was lost
                                        if (NetworkHelper.getCurrentHelper()?.isWifiHasInternet() == true) {
                                            showError(413)
                                        } else {
                                            showError(415)
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            } else {
                // After a refused network check, 686861 and 415 lead to the no-internet dialog
                // 411; a retry from 411 itself only hides loading. showError turns 411 back into
                // 415 when 415 is showing.
                if (code == "686861" || code == "415") {
                    showError(411)
                }else{
                    hideLoading()
                }
            }
        }
    }

    /**
     * Shows loading and fetches the latest package through exec; success picks the production or
     * beta channel, and failure hides loading and marks no download available.
     */
    fun checkBetaDownloaded(){
        showLoading()
        exec(LoadingType.None,{
            apiService.getLatestPackage()
        },{
            val packageOS = it.data?.packagesVersion?.cloudboxOS
            val pBeat = AppSettings.getInstance().oSBetaLatestPackage
            // Prefer the production package unless the stored beta is newer
            when {
                // With no stored beta, production is used; with no production package, the beta is
                // used; otherwise a non-negative versionCompare keeps production, so equal
                // versions favour production.
                pBeat == null -> {
                    downloadedProductionOS(packageOS)
                }

                packageOS == null -> {
                    downloadedBetaOS(pBeat)
                }

                versionCompare(packageOS.version, pBeat.version) >= 0 -> {
                    downloadedProductionOS(packageOS)
                }

                else -> {
                    downloadedBetaOS(pBeat)
                }
            }

        },{ _, _ ->
            viewModelScope.launch(Dispatchers.Main) {
                hideLoading()
                viewModelState.value = viewModelState.value.copy(isDownloadedAvailable = false)
            }
        }, false)
    }

    /**
     * Clears the beta folder first, so choosing production discards beta files on disk; a null
     * package marks no download available.
     */
    fun downloadedProductionOS(packageOS: VersionModel?) {
        DownLoadFile.clearPackagesFolder(FuelCloudApp.getInstance(), true)
        if(packageOS != null) {
            checkLocalPackages(packageOS)
        }else{
            viewModelScope.launch(Dispatchers.Main) {
                hideLoading()
                viewModelState.value = viewModelState.value.copy(isDownloadedAvailable = false)
            }
        }
    }
    /**
     * A null package clears the packages folder and marks nothing available.
     */
    fun checkLocalPackages(packageOS: VersionModel?){
        if(packageOS == null){
            DownLoadFile.clearPackagesFolder(FuelCloudApp.getInstance())
            viewModelScope.launch(Dispatchers.Main) {
                hideLoading()
                viewModelState.value = viewModelState.value.copy(isDownloadedAvailable = false)
            }
            return
        }
        // With a stored record, the files are checked on IO against packageOS, and incomplete
        // files are removed before the state is set. Without a record, the package counts as not
        // downloaded and the disk is not read.
        if (AppSettings.getInstance().latestPackage != null) {
            viewModelScope.launch(Dispatchers.IO) {
                val isDownloaded = DownLoadFile.isFullPackagesOS(FuelCloudApp.getInstance(), false, packageOS)
                if (!isDownloaded) {
                    DownLoadFile.clearOldFile(FuelCloudApp.getInstance(), false, packageOS)
                }
                launch(Dispatchers.Main) {
                    hideLoading()
                    viewModelState.value =
                        viewModelState.value.copy(latestPackage = packageOS, isAlreadyDownloaded = isDownloaded, isDownloadedAvailable = true)
                }

            }
        } else {
            viewModelScope.launch(Dispatchers.Main) {
                hideLoading()
                viewModelState.value =
                    viewModelState.value.copy(latestPackage = packageOS, isAlreadyDownloaded = false, isDownloadedAvailable = true,)
            }
        }
    }
    /**
     * Checks the beta folder on IO and marks the state as beta; isDownloadedAvailable is left as
     * it was. A null package only clears isAlreadyDownloaded.
     */
    fun downloadedBetaOS(packageOS: VersionModel?) {
        if(packageOS != null) {
            viewModelScope.launch(Dispatchers.IO) {
                val isDownloaded = DownLoadFile.isFullPackagesOS(FuelCloudApp.getInstance(), true, packageOS)
                launch(Dispatchers.Main) {
                    hideLoading()
                    viewModelState.value = viewModelState.value.copy(
                        latestPackage = packageOS,
                        isAlreadyDownloaded = isDownloaded,
                        isBeta = true
                    )
                }

            }
        }else{
            viewModelScope.launch(Dispatchers.Main) {
                hideLoading()
                viewModelState.value = viewModelState.value.copy(
                    isAlreadyDownloaded = false
                )
            }
        }
    }

    /**
     * Maps the current errorCode to a dialog model and logs it; codes not listed here are built by
     * the base class.
     */
    override fun showErrorCode(context: Context): DialogModel? {
        DebugLog.e("showErrorCode-Download OS:" + errorCode.value)
        return when (errorCode.value) {
            411 -> {
                DialogModel(
                    MODALS.OPTION,
                    errorCode.value.toString(),
                    errorCode.value.toString(),
                    DialogType.WARNING,
                    context.getString(R.string.os_update_no_internet_connection_msg).textToFillRiteDevice(true),
                    context.getString(R.string.no_internet_connection),
                    context.getString(R.string.Cancel),
                    context.getString(R.string.try_again)
                )
            }

            413 -> {
                DialogModel(
                    MODALS.MESSAGE,
                    errorCode.value.toString(),
                    errorCode.value.toString(),
                    DialogType.ERROR,
                    context.getString(R.string.download_failed_other_issue),
                    context.getString(R.string.corrupt_file),
                    buttonRight = context.getString(R.string.Okay)
                )
            }

            414 -> {
                // A null formatted package size shows as "0 MB" and a null free-space value as an
                // empty string.
                val availableSpace = FileUtils.formatSize(FileUtils.getAvailableExternalSize())
                val fileSize = FileUtils.formatSize(viewModelState.value.latestPackage?.size?:0L)?:"0 MB"
                DialogModel(
                    MODALS.MESSAGE,
                    errorCode.value.toString(),
                    errorCode.value.toString(),
                    DialogType.ERROR,
                    context.getString(R.string.cannot_download_message),
                    context.getString(R.string.cannot_download),
                    buttonRight = context.getString(R.string.Okay),
                    subMessage = linkedMapOf(
                        FuelCloudApp.getInstance().currentContext.getString(R.string.file_size) to fileSize,
                        FuelCloudApp.getInstance().currentContext.getString(R.string.available_space) to (availableSpace?:"")
                    )
                )
            }

            415 -> {
                // Unlike the other dialogs, this one passes "412" as its third argument instead of
                // repeating the code.
                DialogModel(
                    MODALS.OPTION,
                    errorCode.value.toString(),
                    "412",
                    DialogType.WIFI_NO_INTERNET,
                    context.getString(R.string.download_failed_lost_internet_msg),
                    context.getString(R.string.download_failed),
                    context.getString(R.string.Okay),
                    context.getString(R.string.try_again)
                )
            }

            686861 -> {
                DialogModel(
                    MODALS.OPTION,
                    errorCode.value.toString(),
                    dialogType = DialogType.WIFI_REQUIRED,
                    msg = context.getString(R.string.internet_wifi_required_message).textToFillRiteDevice(true),
                    title = context.getString(R.string.internet_wifi_required),
                    buttonLeft = context.getString(R.string.Cancel),
                    buttonRight = context.getString(R.string.download)
                )
            }

            686862 -> {
                // progressUpdate is read when the dialog is built, so each re-raise of 686862
                // shows the latest value.
                DialogModel(
                    MODALS.DOWNLOADING_OS,
                    errorCode.value.toString(),
                    dialogType = DialogType.DOWNLOADING_OS,
                    msg = FuelCloudApp.getInstance().currentContext.getString(R.string.downloading_os_file_message),
                    title = FuelCloudApp.getInstance().currentContext.getString(R.string.downloading_os_file),
                    progress = viewModelState.value.progressUpdate,
                    progressText = FuelCloudApp.getInstance().currentContext.getString(R.string.downloading)
                )
            }

            686863 -> {
                DialogModel(
                    MODALS.MESSAGE,
                    errorCode.value.toString(),
                    dialogType = DialogType.DOWNLOADING_OS_SCUCESS,
                    msg = context.getString(
                        if(viewModelState.value.isBeta){
                            R.string.os_download_success_message_beta
                        }else{
                            R.string.os_download_success_message
                        }),
                    title = context.getString(R.string.os_download_success_title),
                    buttonRight = context.getString(R.string.Done)
                )
            }

            686866 -> {
                DialogModel(
                    MODALS.OPTION,
                    errorCode.value.toString(),
                    dialogType = DialogType.DELETE_OS,
                    msg = context.getString(R.string.delete_os_file_message).textToFillRiteDevice(true),
                    title = context.getString(R.string.delete_os_file_title),
                    buttonLeft = context.getString(R.string.Cancel),
                    buttonRight = context.getString(R.string.delete),
                    buttonColor = red2
                )
            }

            686867 -> {
                DialogModel(
                    MODALS.MESSAGE,
                    errorCode.value.toString(),
                    dialogType = DialogType.DELETE_OS_SCUCESS,
                    title = context.getString(R.string.os_file_deleted),
                    buttonRight = context.getString(R.string.Done)
                )
            }

            else -> {
                super.showErrorCode(context)
            }
        }
    }
    /**
     * 412 with a stored package marks it as downloaded without showing a dialog; 411 raised while
     * 415 is current shows 415 again; all other codes go to the base class.
     */
    override fun showError(code:Int, message: String?){
        when(code){
            412->{
                val pk = AppSettings.getInstance().latestPackage
                if(pk != null) {
                    viewModelState.value = viewModelState.value.copy(
                        latestPackage = pk,
                        isAlreadyDownloaded = true
                    )
                }else {
                    super.showError(code, message)
                }
            }
            411 ->{
                if(errorCode.value == 415) {
                    super.showError(415, message)
                }else{
                    super.showError(code, message)
                }
            }
            else ->{
                super.showError(code, message)
            }
        }
    }
}
