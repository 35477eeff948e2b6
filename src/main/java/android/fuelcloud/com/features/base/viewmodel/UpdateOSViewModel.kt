/*
 * Runs an OS or firmware update on the current relay device: it picks a package model, uploads its
 * files to the device one at a time, asks the device to start the upgrade, polls install status,
 * then reboots the device and reports the new versions to the server. The flag isUpdateFW switches
 * every step between the firmware model (infoFW) and the OS model (versionModel). The usual path
 * is startUpdateOS or downloadFWCB2, then startSendFile, the sendFileUpdate chain,
 * sendStartUpdate, getProgressInstall and updatingOS, then sendRestDevice and finishResetCB2,
 * ending in updateStatusUpdate. currentPositionFile, mirrored into AppSettings, lets an
 * interrupted upload resume. Failures end in showError codes whose modal buttons retry, reconnect,
 * download again or disconnect, and subclasses get progress through the open hooks.
 */
package android.fuelcloud.com.features.base.viewmodel

import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.DownLoadFile
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.ContentModel
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.updateOSDevice
import android.fuelcloud.databases.InfoFW
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ErrorCodeFW
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.enums.StepInstall
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.UpdateFWEvent
import android.fuelcloud.firebase.UpdateOSEvent
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseDownloadOS
import android.fuelcloud.interfaces.IResponseGetStatusInstallingOS
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.interfaces.IResponseUpdateFW
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.MDNSRepository
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.contextApplication
import android.fuelcloud.utils.versionCompare
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.viewModelScope

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Implements the install-status callback (updatingOS) and the device connection callbacks, so
 * status polls and reconnects report back into this same object.
 */
abstract class UpdateOSViewModel :BaseViewModel(),IResponseGetStatusInstallingOS,CallBackConnectDevice {
    /**
     * Taken once at construction; getCurrentRelayUpdate falls back to the repository value
     * whenever this is null.
     */
    var relayLogin : RelayEntity? = UserRepository.mCurrentRelayLogin
    var versionModel: VersionModel? = null
    var infoFW: InfoFW? = null
    var isUpdateFW = false
    var isBetaOS: Boolean = false
    /**
     * Current phase of the install; updateStatusUpdate picks the OS error code from it and
     * networkChange only reacts during SEND_FILES.
     */
    var stepInstall = StepInstall.SEND_FILES.type
    /**
     * Once either updateError or updateSuccess is true, validateFileUpdate refuses to send more
     * files until the flags are cleared.
     */
    var updateError = false
    var updateSuccess = false
    var updateInstalling = false
    /**
     * Index into the active model's content list of the next file to send, which also equals the
     * number of files already sent.
     */
    var currentPositionFile = 0
    /**
     * One retry budget shared by file sending, start upgrade and status polling; only a successful
     * file send sets it back to 0.
     */
    var countRetrySend = 0
    /**
     * Nothing in this class sets it back to false, so the start-upgrade retry happens at most once
     * per view model.
     */
    var isRetrySendUpgrade = false
    /**
     * Both package snapshots are read at construction and re-read from AppSettings in
     * startUpdateOS.
     */
    var localPackages: VersionModel? = AppSettings.getInstance().latestPackage
    var localBetaPackages: VersionModel? = AppSettings.getInstance().osBetaLatestPackage
    /**
     * Non-null only while the reboot timeout is pending; it also keeps sendRestDevice from
     * scheduling a second timer.
     */
    private var mHandler : Handler? = null
    /**
     * Route handed to downloadUpdateOS as the screen to clear when the user goes back to
     * downloading.
     */
    var currentRoute = ""

    /**
     * Receives an ErrorCodeFW code or the device's state code, not a percentage.
     */
    open fun updateStateProgressInstallOS(errorCode: Int) {}
    /**
     * Receives a fraction from 0 to 1: download fills 0 to 0.25, sending 0.25 to 0.5 and
     * installing 0.5 to 1.
     */
    open fun updateStateProgressInstallFW(progress: Float) {}
    open fun disconnect() {}

    /**
     * Clears the active pump, opens the menu passing clearRoute, then opens the download screen on
     * top and refreshes the header buttons.
     */
    fun downloadUpdateOS(clearRoute: String) {
        UserRepository.clearActivatePump(FuelCloudApp.getInstance())
        appState?.navigateToScreen(ScreenSections.Menu.route, clearRoute)
        appState?.navigateToScreen(ScreenSections.DownloadOS.route)
        appState?.mainViewModel?.showButtonLeft(true)
        appState?.mainViewModel?.updateButtonRight()
    }

    /**
     * Resets the phase and in-memory flags only; the stored resume position is cleared separately
     * by resetCurrentFile, and countRetrySend is left as is.
     */
    fun resetUpdateOS() {
        stepInstall = StepInstall.SEND_FILES.type
        updateInstalling = false
        updateError = false
        updateSuccess = false
        currentPositionFile = 0
    }

    /**
     * Acts only while files are being uploaded and the device is unreachable;
     * updateStatusUpdate(false) then takes its unreachable branch and shows 4 or 506. The
     * isConnected value is only logged.
     */
    override fun networkChange(isConnected: Boolean) {
        getCurrentRelayUpdate()?.run {
            if (!checkConnectToCB() && updateInstalling && stepInstall == StepInstall.SEND_FILES.type) {
                DebugLog.e("UpdateOSViewModel - networkChange:$isConnected")
                updateStatusUpdate(false)
            }
        }
    }

    private fun showDialogContact() {
        showError(69694)
    }

    /**
     * The timestamp is stored before the download starts so logTime can record how long the
     * download took.
     */
    fun downloadFWCB2(userEntity: UserEntity) {
        UpdateFWEvent.getInstance().put("timestamp_download_file", System.currentTimeMillis())
        DownLoadFile.startDownloadFileFW(contextApplication, userEntity.infoFW,
            object : IResponseDownloadOS {
                // Switches into firmware mode and clears the flags and stored position before
                // sending, so the upload always starts at the first firmware file.
                override fun updateSuccess() {
                    isUpdateFW = true
                    updateError = false
                    updateSuccess = false
                    resetCurrentFile()
                    UpdateFWEvent.getInstance().logTime("duration_download_fw_file",
                        "timestamp_download_file")
                    startSendFile()
                }

                override fun progressUpdate(progress: Float?) {
                    // Downloading covers the first quarter of the firmware progress
                    updateStateProgressInstallFW((progress?.times(0.25f)) ?: 0.0f)
                }

                // Logs the download duration with the failure message and shows code 27, whose
                // left button disconnects.
                override fun updateError(id: Int, message: String?) {
                    UpdateFWEvent.getInstance().logTime("duration_download_fw_file",
                        "timestamp_download_file",
      message ?: "down load fw failed")
                    showError(27)
                }
            })
    }

    /**
     * Starts the OS update only when DownLoadFile reports a full stored package and versionCompare
     * returns 0 for the device's OS version against that package's version; every other case shows
     * 69693, whose left button reopens the download screen.
     */
    fun handleForceUpdateOS(userEntity: UserEntity?) {
        val latestPackage = AppSettings.instance.latestPackage
        val hasPackage = DownLoadFile.isFullPackagesOS(FuelCloudApp.instance, false, latestPackage)
        if (hasPackage) {
            val currentOsVersion = userEntity?.infoOS?.version
            val checkVersion = versionCompare(currentOsVersion, latestPackage?.version)
            if (checkVersion == 0) {
                startUpdateOS()
            } else {
                showError(69693)
            }
        } else {
            showError(69693)
        }
    }

    /**
     * In OS mode the model is the beta or stable package depending on isBetaOS; in firmware mode
     * infoFW is re-read from the logged-in driver each time.
     */
    fun setModelUpdate() {
        if (!isUpdateFW)
            versionModel = if (isBetaOS) {
                localBetaPackages
            } else {
                localPackages
            }
        else {
            val driverTankLogin = UserRepository.driverTankLogin
            infoFW = driverTankLogin?.infoFW
        }
    }

    /**
     * Resumes from the stored position when it is above 0. The store holds the index of the last
     * sent file, so the last file is sent again: after three files it holds 2 and sending restarts
     * at index 2. A stored 0 is ignored, so with one file sent the upload restarts at 0.
     */
    fun setCurrentFile() {
        val oldPositionFile = if (isUpdateFW)
            AppSettings.getInstance().currentSentFileFW
        else
            AppSettings.getInstance().currentSentFileOS
        DebugLog.e(("Old Position File:" + oldPositionFile
                + " ||Current:" + currentPositionFile))
        if (oldPositionFile > 0)
            currentPositionFile = oldPositionFile
    }

    /**
     * True only when the model has a non-empty content list and every entry has been sent; a null
     * or empty list gives false. It is called after addJsonFileToContent, so the size includes the
     * JSON entry.
     */
    fun checkStartUpgrade(): Boolean {
        return if (isUpdateFW) {
            infoFW?.content?.let {
                if (it.isNotEmpty())
                    currentPositionFile >= it.size
                else
                    false
            } ?: false
        } else {
            versionModel?.content?.let {
                if (it.isNotEmpty())
                    currentPositionFile >= it.size
                else
                    false
            } ?: false
        }
    }

    /**
     * Resets the state, shows the sending state, reloads the package from AppSettings, then sends
     * and sets up the OS analytics event.
     */
    fun startUpdateOS() {
        resetUpdateOS()
        updateStateProgressInstallOS(ErrorCodeFW.SENDING_FILES.errorCode)
        if (isBetaOS) {
            localBetaPackages = AppSettings.getInstance().osBetaLatestPackage
        } else {
            localPackages = AppSettings.getInstance().latestPackage
        }
        updateOSFile()
        UpdateOSEvent.getInstance().apply {
            initData(UserRepository.mCurrentDeviceInfo)
            userUpdate = UserRepository.driverTankLogin
            setOSVersion(if (isBetaOS) localBetaPackages else localPackages)
            put("timestamp_send_file", System.currentTimeMillis())
        }
    }

    /**
     * Forces OS mode and clears the stored OS position, so an update started here always sends
     * from the first file; resuming only happens when startSendFile is reached without this reset.
     */
    private fun updateOSFile() {
        isUpdateFW = false
        resetCurrentFile()
        resetUpdateOS()
        startSendFile()
    }

    /**
     * setModelUpdate must run first, because setCurrentFile, addJsonFileToContent and
     * checkStartUpgrade all read the model it chooses.
     */
    fun startSendFile() {
        setModelUpdate()
        setCurrentFile()
        if (isUpdateFW) {
            UpdateFWEvent.getInstance().put("timestamp_send_file", System.currentTimeMillis())
        } else {
            UpdateOSEvent.getInstance().put("timestamp_send_file", System.currentTimeMillis())
        }
        // When the device is unreachable nothing is sent; code 506 offers a reconnect on its right
        // button.
        if (!checkConnectToCB()) {
            logsUpdateError(isUpdateFW, "Can not connect to CB")
            showError(
                if (isUpdateFW)
                    4
                else
                    506
            )
        } else {
            addJsonFileToContent()
            // When every file was already sent, the upload is skipped and the upgrade is started
            // directly.
            if (checkStartUpgrade()) {
                sendStartUpdate()
            } else {
                appState?.mainViewModel?.checkPumpStatus(false)
                updateInstalling = true
                try {
                    val relayLogin = getCurrentRelayUpdate()
                        ?: return
                    val file = if (isUpdateFW) {
                        getFileFW()
                    } else {
                        getFileOS()
                    }
                    val fileSize: Int? = if (isUpdateFW) {
                        infoFW?.content?.size
                    } else {
                        versionModel?.content?.size
                    }
                    // A file missing locally ends the run through handelMessageSendFileFail; a
                    // null list size is passed as 0.
                    sendFileUpdate(relayLogin, file ?: return handelMessageSendFileFail(), fileSize ?: 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The phase is set before the request so that a failure from here on is reported as a status
     * error (507 in OS mode).
     */
    private fun getProgressInstall(mRelay: RelayEntity, isRetry: Boolean = false) {
        stepInstall = StepInstall.GET_UPGRADE_STATUS.type
        FuelCloudApp.getInstance().pumpService?.getProgressInstallOS(mRelay, isRetry, this)
    }

    /**
     * SUCCESS passes the device state on; a socket timeout polls again after one second with
     * isRetry true and does not use countRetrySend; any other result goes through
     * handleGetProgressFail.
     */
    override fun updatingOS(
        responseError: ResponseError,
        errorCode: Int,
        idState: Int,
        totalState: Int,
        errorCodeState: Int,
        errorProgress: String
    ) {
        when (responseError) {
            ResponseError.SUCCESS -> {
                updateProgressInstall(errorProgress, errorCodeState, idState, totalState)
            }

            ResponseError.CONNECTION_SOCKET_TIME_OUT -> {
                getCurrentRelayUpdate()?.run {
                    viewModelScope.async {
                        delay(1000)
                        getProgressInstall(this@run, true)
                    }
                }
            }

            else -> {
                handleGetProgressFail()
            }
        }
    }

    /**
     * Blocks sending once the run has ended: an earlier error shows 4 or 508 and is logged, an
     * earlier success shows 3 or 69691.
     */
    private fun validateFileUpdate(): Boolean {
        return if (updateError) {
            showError(
                if (isUpdateFW)
                    4
                else
                    508
            )
            logsUpdateError(isUpdateFW, "Send file error")
            false
        } else if (updateSuccess) {
            showError(
                if (isUpdateFW)
                    3
                else
                    69691
            )
            false
        } else {
            true
        }
    }

    /**
     * Sends one file; its success callback sends the next one, so the whole list goes through as a
     * chain of callbacks rather than a loop.
     */
    private fun sendFileUpdate(relayLogin: RelayEntity, file: File, fileSize: Int) {
        if (validateFileUpdate()) {
            if (!isUpdateFW)
                updateStateProgressInstallOS(ErrorCodeFW.SENDING_FILES.errorCode)
            updateOSDevice(relayLogin, file, isUpdateFW,
                object : IResponseUpdateFW {
                    // In firmware mode, for example with 4 files and currentPositionFile 1,
                    // progress is (2 / 4) * 0.25 + 0.25 = 0.375.
                    override fun progressUpdate(id: Int?, progress: Float?) {
                        if (!isUpdateFW) {
                            updateStateProgressInstallOS(ErrorCodeFW.SENDING_FILES.errorCode)
                        } else {
                            // Sending files covers the second quarter of the firmware progress
                            val progressFloat = ((((currentPositionFile + 1.0f)) / (infoFW?.content?.size
                                ?: 0)) * 0.5f * 0.5f) + 0.25f
                            updateStateProgressInstallFW(progressFloat)
                        }
                    }

                    override fun updateSuccess() {
                        handleSendFileSuccess(relayLogin, file, fileSize)
                    }

                    override fun updateError(errorId: Int, errorMessage: String?) {
                        logsUpdateError(isUpdateFW, errorMessage, errorId)
                        // A 409 is treated as a timeout and ends the run without a retry.
                        if (errorId == 409) {
                            showTimeOutSendFileError()
                        } else {
                            handleSendFileError(file, relayLogin, fileSize)
                        }
                    }
                })
        }
    }

    /**
     * Code 510 has only a left-button case, which disconnects.
     */
    private fun showTimeOutSendFileError() {
        if (isUpdateFW)
            showError(4)
        else
            showError(510)
    }

    /**
     * Does nothing once updateError is set. A JSON entry fails at once; any other file is retried
     * once when countRetrySend is 0. Because each successful send resets the budget, every file
     * gets its own single retry.
     */
    private fun handleSendFileError(file: File, relayLogin: RelayEntity, fileSize: Int) {
        if (!updateError) {
            if (file.extension == "json") {
                handelMessageSendFileFail()
            } else {
                if (countRetrySend == 0) {
                    countRetrySend = 1
                    sendFileUpdate(relayLogin, file, fileSize)
                } else {
                    handelMessageSendFileFail()
                }
            }
        }
    }

    /**
     * Connects as admin with this object as the callback, so the upload resumes from
     * onConnectSuccess.
     */
    private fun reconnectCB() {
        getCurrentRelayUpdate()?.run {
            connectToDevice(this, TypeConnect.ADMIN, false, this@UpdateOSViewModel)
        }
    }

    /**
     * Shows code 1 with the connect_cb text while the device's wifi is being joined.
     */
    override fun beginConnectWifi() {
        showError(
            1,
            FuelCloudApp.getInstance().currentContext.getString(R.string.connect_cb)
        )
    }

    override fun onConnectSocketSuccess() {

    }

    /**
     * Clears updateError so validateFileUpdate lets the resend through. During SEND_FILES it
     * resends the file at currentPositionFile, which was not advanced, so the failed file goes
     * again; in later phases it asks again to start the upgrade.
     */
    override fun onConnectSuccess(
        infoSocket: JSONObject?,
        deviceInfo: JSONObject?,
        listCommands: List<*>?
    ) {
        updateError = false
        if (stepInstall == StepInstall.SEND_FILES.type) {
            val file = if (isUpdateFW) {
                getFileFW()
            } else {
                getFileOS()
            }
            val fileSize: Int? = if (isUpdateFW) {
                infoFW?.content?.size
            } else {
                versionModel?.content?.size
            }
            getCurrentRelayUpdate()?.run {
                sendFileUpdate(this, file ?: return, fileSize ?: 0)
            }
        } else {
            sendStartUpdate()
        }
    }

    /**
     * A missing or zero id shows the generic 4 or 506 so the modal still offers a reconnect;
     * otherwise the device's own code and message are shown.
     */
    override fun onFailed(
        responseError: ResponseError?,
        errorId: Int?,
        message: String?,
        typeError: String?
    ) {
        logsUpdateError(isUpdateFW, message, errorId)
        if (errorId == null || errorId == 0) {
            showError(
                if (isUpdateFW)
                    4
                else
                    506
            )
        } else
            showError(errorId, message)
    }

    /**
     * Resets the retry budget, advances and stores the position, then either starts the upgrade
     * once fileSize files are sent or sends the next file. fileSize was taken when the chain
     * began.
     */
    private fun handleSendFileSuccess(relayLogin: RelayEntity, file: File, fileSize: Int) {
        countRetrySend = 0
        currentPositionFile += 1
        updateCurrentFile()
        DebugLog.writeLogToFile("Update Position FileOS Update:" + currentPositionFile)
        if (currentPositionFile >= fileSize) {
            sendStartUpdate()
        } else {
            val fileElement: File? = if (isUpdateFW) {
                getFileFW()
            } else {
                getFileOS()
            }
            fileElement?.run {
                sendFileUpdate(relayLogin, this, fileSize)
            }
        }
    }

    /**
     * Stores the index of the last file sent, one less than the position: after the first file the
     * position is 1 and 0 is stored.
     */
    private fun updateCurrentFile() {
        if (currentPositionFile >= 1) {
            if (!isUpdateFW)
                AppSettings.getInstance().currentSentFileOS = currentPositionFile - 1
            else
                AppSettings.getInstance().currentSentFileFW = currentPositionFile - 1
        }
    }

    /**
     * Sets the final state. Success ends the success trace and shows 3 or 69691. Failure with the
     * device reachable shows 4 in firmware mode, or in OS mode 508, 509 or 507 for the send, start
     * and status phases; an unreachable device gives 4 or 506.
     */
    private fun updateStatusUpdate(status: Boolean) {
        updateInstalling = false
        updateSuccess = status
        updateError = !status
        if (status) {
            if (isUpdateFW)
                UpdateFWEvent.getInstance().end(FireBaseEvent.FW_Update_Success.traceEvent)
            else {
                UpdateOSEvent.getInstance().end(FireBaseEvent.OS_Update_Success.traceEvent)
            }
            showError(
                if (isUpdateFW)
                    3
                else
                    69691
            )
        } else {
            if (checkConnectToCB()) {
                // Stays "Network timeout" in firmware mode or when the phase matches none of the
                // three checks.
                var errorMessage = "Network timeout"
                if (isUpdateFW)
                    showError(4)
                else {
                    if (stepInstall == StepInstall.SEND_FILES.type) {
                        showError(508)
                        errorMessage = "Send file error"
                    } else if (stepInstall == StepInstall.START_UPGRADE.type) {
                        errorMessage = "Start Upgrade error"
                        showError(509)
                    } else if (stepInstall == StepInstall.GET_UPGRADE_STATUS.type) {
                        errorMessage = "Get Upgrade status error"
                        showError(507)
                    }
                    UpdateOSEvent.getInstance().put("step_fail", this.stepInstall.toString())
                }
                logsUpdateError(isUpdateFW, errorMessage)
            } else {
                logsUpdateError(isUpdateFW, "Can not connect to CB")
                if (isUpdateFW)
                    showError(4)
                else
                    showError(506)
            }
        }
    }

    /**
     * Clears all three flags, including updateError, so a later reconnect can send again without
     * validateFileUpdate stopping it; 508 is shown if the device is reachable, 506 if not.
     */
    private fun handelMessageSendFileFail() {
        updateInstalling = false
        updateSuccess = false
        updateError = false
        if (checkConnectToCB()) {
            if (isUpdateFW)
                showError(4)
            else
                showError(508)
        } else {
            if (isUpdateFW)
                showError(4)
            else
                showError(506)
        }
    }

    /**
     * Clears only the stored position of the current mode; the other mode's stored position is
     * kept.
     */
    private fun resetCurrentFile() {
        currentPositionFile = 0
        if (isUpdateFW)
            AppSettings.getInstance().currentSentFileFW = 0
        else
            AppSettings.getInstance().currentSentFileOS = 0
    }

    /**
     * No relay counts as reachable. Without wifi the result is false. With wifi it is true when
     * MDNSRepository finds an address for the relay serial; otherwise the current SSID must equal
     * the relay's wifi name, unless the SSID reads as unknown, in which case the device is assumed
     * reachable.
     */
    private fun checkConnectToCB(): Boolean {
        val relay = getCurrentRelayUpdate() ?: return true
        val helper = NetworkHelper.getCurrentHelper()
        if (helper != null && helper.wifiNetworkAvailable()) { // check wifi
            if (MDNSRepository.checkIPForSSID(relay.serial, 120).isNotEmpty()) {
                return true
            }
            val wifiName = NetworkHelper.mCurrentWifiName
            if (wifiName != "<unknown ssid>") {
                return wifiName == relay.relayWifiName("FMS_")
            }
            return true
        }
        return false
    }

    /**
     * Sends the reboot command and starts a 10-second main-thread timer that finishes the reset as
     * a success if no answer arrives. On an answer the versions are sent to the server; OS mode
     * always counts it as success, firmware mode uses the returned code.
     */
    fun sendRestDevice(type: String) {
        getCurrentRelayUpdate()?.run {
            if (mHandler == null) {
                mHandler = Handler(Looper.getMainLooper())
                mHandler?.postDelayed(runnableFinishReset, 10000L)
            }
            FuelCloudApp.getInstance().pumpService?.sendReboot(
                type,
                relayId,
                object : IResponseStatus<JSONObject> {
                    override fun response(id: ResponseError, result: JSONObject?) {
                        submitOSFWToServer(this@run, result)
                        finishResetCB2(if (isUpdateFW) id else ResponseError.SUCCESS)
                    }
                })
        }
    }

    // Finishes the reset when the device does not answer the reboot request in time
    private val runnableFinishReset: Runnable = Runnable {
        // The null check stops a second finish if the reboot answer already arrived and cleared
        // the handler.
        if (mHandler != null) {
            finishResetCB2(ResponseError.SUCCESS)
        }
    }

    /**
     * Cancels the timeout. Firmware mode deletes the downloaded firmware folder while OS mode
     * resets its flags, then the stored position is cleared and the result is reported.
     */
    private fun finishResetCB2(code: ResponseError) {
        mHandler?.removeCallbacks(runnableFinishReset)
        mHandler = null
        if (isUpdateFW)
            deleteFileFW()
        else
            resetUpdateOS()
        resetCurrentFile()
        updateStatusUpdate(code == ResponseError.SUCCESS)
    }

    private fun deleteFileFW() {
        DownLoadFile.clearPackagesFolderFW(FuelCloudApp.getInstance())
    }

    /**
     * Firmware progress is 0.5 + (0.5 / totalState) * idState, so state 2 of 4 gives 0.75.
     * "finish" reboots the device with the package type, "failed" goes through the retry path, and
     * any other value polls again right away.
     */
    private fun updateProgressInstall(
        errorProgress: String,
        errorCodeState: Int,
        idState: Int,
        totalState: Int
    ) {
        if (isUpdateFW)
            updateStateProgressInstallFW(0.5f + (0.5f / totalState) * idState)
        else if (errorProgress != "finish") {
            updateStateProgressInstallOS(errorCodeState)
        }
        if (errorProgress == "finish") {
            resetCurrentFile()
            val type: String = if (isUpdateFW)
                infoFW?.type ?: ""
            else
                versionModel?.type
                    ?: ""
            sendRestDevice(type)
        } else if (errorProgress == "failed") {
            handleGetProgressFail()
            resetCurrentFile()
        } else {
            getCurrentRelayUpdate()?.run {
                getProgressInstall(this, false)
            }
        }
    }

    /**
     * Marks the start-upgrade phase, logs how long sending took and asks the device to install the
     * named package. The device saying the upgrade is already in progress or finished also leads
     * to status polling. A null name or relay sends nothing.
     */
    private fun sendStartUpdate() {
        stepInstall = StepInstall.START_UPGRADE.type
        val name: String? = if (isUpdateFW) {
            infoFW?.name
        } else {
            versionModel?.name
        }

        if (isUpdateFW) {
            UpdateFWEvent.getInstance()
                .logTime("duration_send_file_to_cb", "timestamp_send_file")
        } else {
            UpdateOSEvent.getInstance()
                .logTime("duration_send_file_to_cb", "timestamp_send_file")
        }

        name?.run {
            getCurrentRelayUpdate()?.run {
                if (!isUpdateFW)
                    updateStateProgressInstallOS(ErrorCodeFW.MERGING.errorCode)
                FuelCloudApp.getInstance().pumpService?.startUpgrade(
                    this, name,
                    object : IResponse {
                        override fun response(responseError: ResponseError, errorMessage: String?) {
                            if (responseError == ResponseError.SUCCESS || errorMessage == "upgrade_in_progress" || errorMessage == "upgrade_is_finished") {
                                getProgressInstall(this@run, isRetry = false)
                            } else {
                                handleSendStartUpgradeFail()
                            }
                        }
                    })
            }
        }
    }

    /**
     * The one retry restarts from the start-upgrade request. Because the budget is shared, if it
     * was already used since the last successful file send, this fails at once with 507 or 4.
     */
    private fun handleGetProgressFail() {
        if (countRetrySend == 0) {
            countRetrySend = 1
            sendStartUpdate()
        } else {
            resetCurrentFile()
            logsUpdateError(isUpdateFW, "Get Upgrade status error")
            if (isUpdateFW)
                showError(4)
            else
                showError(507)
        }
    }

    /**
     * A retry needs both an unused budget and no earlier start-upgrade retry; otherwise the run
     * ends with 509 or 4.
     */
    private fun handleSendStartUpgradeFail() {
        if (countRetrySend == 0 && !isRetrySendUpgrade) {
            countRetrySend = 1
            isRetrySendUpgrade = true
            sendStartUpdate()
        } else {
            logsUpdateError(isUpdateFW, "Start Upgrade error")
            resetCurrentFile()
            if (isUpdateFW)
                showError(4)
            else
                showError(509)
        }
    }

    /**
     * Finds the locally stored file for the entry at currentPositionFile, or null when the entry
     * has no stored file. startSendFile and handleSendFileSuccess only call it while the position
     * is below the list size.
     */
    private fun getFileOS(): File? {
        DebugLog.writeLogToFile("Position FileOS Update:" + currentPositionFile)
        val content: ContentModel? = versionModel?.content?.get(currentPositionFile)
        content?.run {
            val fileResponse = DownLoadFile.getPackageOSElement(
                FuelCloudApp.getInstance(),
                isBetaOS,
                this
            )
            fileResponse?.run {
                return this
            }
        }
        return null
    }

    /**
     * Same lookup for firmware files, with no beta choice.
     */
    private fun getFileFW(): File? {
        val content: ContentModel? = infoFW?.content?.get(currentPositionFile)
        content?.run {
            val fileResponse = DownLoadFile.getPackageFWElement(FuelCloudApp.getInstance(), this)
            fileResponse?.run {
                return this
            }
        }
        return null
    }

    /**
     * Makes sure a "<name>.json" entry carrying the package checksum sits at index 0, so it is
     * sent first. A match needs both the file name and the checksum, so repeated calls add
     * nothing. For a name pkg with three files the list grows to four, with pkg.json at index 0.
     */
    private fun addJsonFileToContent() {
        if (isUpdateFW) {
            val fileNameJson = infoFW?.name + ".json"
            val file = infoFW?.content?.firstOrNull {
                it.checksum == infoFW?.checkSum && it.fileName == fileNameJson
            }
            if (file != null) {
                DebugLog.e("Json FW Available" + file.fileName)
            } else {
                DebugLog.e("Json FW Add :" + fileNameJson + " ||Current Size:" + infoFW?.content?.size)
                infoFW?.content?.add(
                    0,
                    ContentModel(
                        infoFW?.name + ".json",
                        infoFW?.jsonLink ?: "",
                        infoFW?.checkSum ?: ""
                    )
                )
            }
        } else {
            val fileNameJson = versionModel?.name + ".json"
            val file = versionModel?.content?.firstOrNull {
                it.checksum == versionModel?.checksum && it.fileName == fileNameJson
            }
            if (file != null) {
                DebugLog.e("Json OS Available:" + file.fileName)
            } else {
                DebugLog.e("Json OS Add :" + fileNameJson + " ||Current Size:" + versionModel?.content?.size)
                versionModel?.content?.add(
                    0,
                    ContentModel(
                        versionModel?.name + ".json",
                        versionModel?.jsonLink ?: "",
                        versionModel?.checksum ?: ""
                    )
                )
            }
        }
    }

    /**
     * Most codes just disconnect; 508 and 509 also reset the flags first, 69693 reopens the
     * download screen with currentRoute, and unlisted codes do nothing.
     */
    override fun handleLeftButtonModal(code: String) {
        when (code) {
            "4" -> {
                disconnect()
            }

            "27" -> {
                disconnect()
            }

            "506" -> {
                disconnect()
            }

            "508" -> {
                resetUpdateOS()
                disconnect()
            }

            "509" -> {
                resetUpdateOS()
                disconnect()
            }

            "510" -> {
                disconnect()
            }

            "69691" -> {
                disconnect()
            }

            "69693" -> {
                downloadUpdateOS(currentRoute)
            }
        }
    }

    /**
     * Codes 506 and 508 clear the flags and reconnect so onConnectSuccess resumes the upload; 507
     * clears the position and the stored OS packages and downloads again; 509 retries the start
     * request without reconnecting.
     */
    override fun handleRightButtonModal(code: String) {
        when (code) {
            "506" -> {
                updateError = false
                updateSuccess = false
                showLoading()
                reconnectCB()
            }

            "507" -> {
                resetUpdateOS()
                resetCurrentFile()
                DownLoadFile.clearPackagesFolder(FuelCloudApp.getInstance(), isBetaOS)
                downloadUpdateOS(currentRoute)
            }

            "508" -> {
                updateError = false
                updateSuccess = false
                showLoading()
                reconnectCB()
            }

            "509" -> {
                updateError = false
                updateSuccess = false
                showLoading()
                sendStartUpdate()
            }
        }
    }

    fun getCurrentRelayUpdate(): RelayEntity? {
        return relayLogin ?: UserRepository.mCurrentRelayLogin
    }

    /**
     * Runs on the IO dispatcher. Firmware mode takes the OS version from the reboot result's
     * "result" object and the firmware version from infoFW; OS mode sends the package version with
     * no firmware version. Exceptions are only printed.
     */
    fun submitOSFWToServer(mCurrentRelay: RelayEntity, result: JSONObject?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val osVersion: String?
                val fwVersion: String?
                val resultInfo = result?.optJSONObject("result")
                if (isUpdateFW) {
                    osVersion = resultInfo?.optString("os_version", "")
                    fwVersion = infoFW?.version
                } else {
                    osVersion = versionModel?.version
                    fwVersion = null
                }
                val hwVersion = resultInfo?.optString("hw_version", "")
                APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.getInstance())).updateFirmware(
                    mCurrentRelay.serial,
                    mCurrentRelay.deviceType,
                    hwVersion,
                    fwVersion,
                    osVersion,
                    UserRepository.driverTankLogin?.sessid,
                    null
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Stores the code, which may be null, then ends the failure trace of the matching event with
     * the message.
     */
    private fun logsUpdateError(isFW: Boolean, error: String? = null, code: Int? = null) {
        if (isFW) {
            UpdateFWEvent.getInstance().run {
                put("Error_Code", code)
                end(FireBaseEvent.FW_Update_Failed.traceEvent, error)
            }
        } else {
            UpdateOSEvent.getInstance().run {
                put("Error_Code", code)
                end(FireBaseEvent.OS_Update_Failed.traceEvent, error)
            }
        }
    }
}
