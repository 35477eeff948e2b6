/*
 * Runs the admin dashboard screen. It keeps one Compose state value, AdminDashboardData, and
 * replaces it through copy on each change so the UI recomposes. At creation it seeds that state
 * from AppSettings with the spinner shown. initInfo then reads device info on an IO coroutine,
 * works out whether OS or firmware updates apply, and posts the result on the main thread. The
 * errorCode field serves both as the screen mode and as the popup selector. Dialog buttons come
 * back through handleLeftButtonModal and handleRightButtonModal, which map codes to actions here
 * or pass them to UpdateOSViewModel.
 */
package android.fuelcloud.com.anonymusflow.admin.model

import android.content.Context
import android.fuelcloud.api.network.DownLoadFile
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.anonymusflow.admin.data.AdminDashboardData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.UpdateOSViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.StartPumpRepository
import android.fuelcloud.com.utils.mDeviceInfoBeforeUpdate
import android.fuelcloud.com.utils.onDownloadFirmware
import android.fuelcloud.com.utils.updateFirmwareDevice
import android.fuelcloud.com.utils.messageProgressUpdateCBOS
import android.fuelcloud.com.utils.callPhone
import android.fuelcloud.com.utils.sendMail
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.firebase.UpdateFWEvent
import android.fuelcloud.interfaces.IResponseStartPump
import android.fuelcloud.interfaces.IResponseUpdateFW
import android.fuelcloud.sockets.enums.FirmwareUpdate
import android.fuelcloud.sockets.models.DeviceInfo
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils
import android.fuelcloud.utils.getErrorCB
import android.fuelcloud.utils.getErrorStartPump
import android.fuelcloud.utils.versionCompare
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.core.component.inject

class AdminDashboardViewModel : UpdateOSViewModel() {
    /**
     * Injected through Koin and used only by turnOnPump to start the pump.
     */
    private val startPumpRepository: StartPumpRepository by inject()
    /**
     * Filled by setDeviceInfoJson from the device JSON. If parsing throws, it keeps its previous
     * value, so the version reads in initInfo and turnOnPump can see null.
     */
    var deviceInfo: DeviceInfo? = null
        private set
    /**
     * Single source of truth for the screen; every writer replaces the whole value with copy
     * instead of mutating fields.
     */
    val viewModelState = mutableStateOf(AdminDashboardData())

    init {
        currentRoute = ScreenSections.AdminDashboard.route
        val autoReturnValue = AppSettings.instance.autoReturnValue
        val replayOnePumpMode = AppSettings.instance.replayOnePumpMode
        val sleepOneMode = AppSettings.instance.sleepOneMode
        // Must be set before initState, because initState copies isBetaOS into the state and
        // initInfo uses it to choose between beta and standard packages.
        isBetaOS = UserRepository.driverTankLogin?.infoOS?.getIsBeta() == true
        // Shows the spinner (code 1) with every update flag false, so no update option appears
        // until initInfo has checked versions.
        initState(
            autoReturn = autoReturnValue,
            onePumpRelayID = replayOnePumpMode ?: "",
            isPutScreenToSleep = sleepOneMode,
            isNewFWAvailable = false,
            isNewOSAvailable = false,
            isInstallUpdateOS = false,
            newVersionFW = "",
            currentVersionFW = "",
            isLoading = 1
        )
        initInfo(autoReturnValue, replayOnePumpMode ?: "", sleepOneMode)
    }

    fun initInfo(
        autoReturn: Boolean,
        onePumpRelayID: String,
        sleepOneMode: Boolean,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The cached device info is preferred; only when it is null is the pump service asked
            // for the current relay's info.
            val mDeviceInfo = UserRepository.mCurrentDeviceInfo
                ?: FuelCloudApp.instance.pumpService?.getDeviceInfo(UserRepository.mCurrentRelayLogin?.relayId)
            val result = mDeviceInfo
            var isNewOSAvailable = false
            var isNewFWAvailable = false
            var newVersionFW = ""

            // With no device info the update flags stay at the false values from init, and only
            // the spinner is removed.
            if (result == null) {
                launch(Dispatchers.Main) { hideLoading() }
            } else {
                val currentOSVersion = UserRepository.driverTankLogin?.infoOS?.version
                val driverFWVersion = UserRepository.driverTankLogin?.infoFW?.version
                // Parsing has to come first, because the firmware and OS versions below are read
                // from the parsed deviceInfo field and not from result.
                setDeviceInfoJson(result)

                val fwDeviceVersion = deviceInfo?.getFWDeviceVersion()
                val osDeviceVersion = deviceInfo?.osVersion
                var isInstallUpdateOS = false
                if (UserRepository.mCurrentRelayLogin?.isCB2() == true) {
                    // OS update
                    if (currentOSVersion versionCompare osDeviceVersion > 0) {
                        isInstallUpdateOS = true
                        // Availability also needs a full local package of the matching channel
                        // whose version compares equal to the login's OS version. A downloaded
                        // package at any other version leaves it false.
                        isNewOSAvailable = if (isBetaOS) {
                            val isDownLoadBetaOS = DownLoadFile.isFullPackagesOS(FuelCloudApp.instance, true, localBetaPackages)
                            if (!isDownLoadBetaOS) {
                                false
                            } else {
                                currentOSVersion versionCompare localBetaPackages?.version == 0
                            }
                        } else {
                            val isDownLoadFullOS = DownLoadFile.isFullPackagesOS(FuelCloudApp.instance, false, localPackages)
                            if (!isDownLoadFullOS) {
                                false
                            } else {
                                currentOSVersion versionCompare localPackages?.version == 0
                            }
                        }
                    }
                    // FW update
                    isNewFWAvailable = driverFWVersion versionCompare fwDeviceVersion > 0
                    newVersionFW = driverFWVersion ?: ""
                } else {
                    // For non-CB2 relays the user entity decides. A null result, either from a
                    // missing login or from the check itself, leaves the firmware flag false, and
                    // only a result other than NONE turns it on.
                    val driverTankLogin = UserRepository.driverTankLogin
                    val resCheckVersion = driverTankLogin?.checkForceUpdateFW(result, true)
                    if (resCheckVersion != null) {
                        if (resCheckVersion != FirmwareUpdate.NONE) {
                            isNewFWAvailable = true
                            newVersionFW = UserRepository.driverTankLogin?.firmwareVersion ?: ""
                        }
                    }
                }
                // State is written on the main thread; code 0 hides the spinner, and an unparsed
                // device gives an empty current firmware version.
                launch(Dispatchers.Main) {
                    initState(
                        autoReturn = autoReturn,
                        onePumpRelayID = onePumpRelayID,
                        isPutScreenToSleep = sleepOneMode,
                        isNewFWAvailable = isNewFWAvailable,
                        isNewOSAvailable = isNewOSAvailable,
                        isInstallUpdateOS = isInstallUpdateOS,
                        newVersionFW = newVersionFW,
                        currentVersionFW = fwDeviceVersion ?: "",
                        isLoading = 0
                    )
                }
            }
        }
    }

    /**
     * Replaces exactly the listed fields in one copy. Dialog flags, progress values and
     * messageError are left as they were.
     */
    fun initState(
        autoReturn: Boolean,
        onePumpRelayID: String,
        isPutScreenToSleep: Boolean,
        isNewFWAvailable: Boolean,
        isNewOSAvailable: Boolean,
        isInstallUpdateOS: Boolean,
        newVersionFW: String,
        currentVersionFW: String,
        isLoading: Int
    ) {
        // errorCode carries more than a loading flag. 0 hides everything, 1 shows the spinner and
        // 2 shows firmware progress. Any other value is a popup code read by showErrorCode. Every
        // write through here also resets errorForceCB1 to 0.
        viewModelState.value = viewModelState.value.copy(
            switchOn = autoReturn, onePumpRelayID = onePumpRelayID,
            isPutScreenToSleep = isPutScreenToSleep, newFWVersion = newVersionFW,
            currentFWVersion = currentVersionFW, errorCode = isLoading,
            isNewFWAvailable = isNewFWAvailable, isNewOSAvailable = isNewOSAvailable,
            isBeta = isBetaOS, isInstallOSUpdate = isInstallUpdateOS, errorForceCB1 = 0
        )
    }

    /**
     * The message argument is ignored; the screen has only the one spinner mode.
     */
    override fun showLoading(message: String?) {
        viewModelState.value = viewModelState.value.copy(errorCode = 1, errorForceCB1 = 0)
    }

    override fun hideLoading() {
        viewModelState.value = viewModelState.value.copy(errorCode = 0, errorForceCB1 = 0)
    }

    /**
     * A null progress text from messageProgressUpdateCBOS becomes empty, so the popup still has a
     * string to show.
     */
    override fun updateStateProgressInstallOS(progress: Int) {
        viewModelState.value = viewModelState.value.copy(
            errorCode = 69692,
            stepInstalling = messageProgressUpdateCBOS(progress).orEmpty(),
            errorForceCB1 = 0
        )
    }

    /**
     * Code 2 selects the firmware progress view, and the float progress is shown with it.
     */
    override fun updateStateProgressInstallFW(progress: Float) {
        viewModelState.value = viewModelState.value.copy(errorCode = 2, progressUpdate = progress, errorForceCB1 = 0)
    }

    /**
     * Does not change the setting by itself. It opens a confirmation popup: 41 while auto-return
     * is on and 42 while it is off. Confirming then calls updateAutoReturnPumpList with false or
     * true from handleRightButtonModal.
     */
    fun toggleAutoReturnToPumpList() {
        val message = if (viewModelState.value.switchOn) 41 else 42
        showError(message)
    }

    fun saveSwitchOnePump() {
        val currentRelayLogin = UserRepository.mCurrentRelayLogin

        // Toggles one-pump mode. Empty becomes the current relay's id, and an id becomes empty.
        // With no relay login the id is still empty, so the mode stays off.
        if (viewModelState.value.onePumpRelayID.isEmpty()) {
            val onePumpRelayID = currentRelayLogin?.relayId.orEmpty()
            viewModelState.value = viewModelState.value.copy(onePumpRelayID = onePumpRelayID)
        } else viewModelState.value = viewModelState.value.copy(onePumpRelayID = "")

        // Runs after the state change, so the new value is persisted, not the old one.
        AppSettings.instance.updateOnePumpModeID(viewModelState.value.onePumpRelayID)
    }

    /**
     * This and the other tapped methods only open or close dialogs; none of them writes a setting.
     */
    fun tappedShowOnePump(show: Boolean) {
        viewModelState.value = viewModelState.value.copy(isShowOnePump = show)
    }

    /**
     * State and AppSettings are written together so that the next init reads the same value back.
     */
    fun savePutScreenToSleep(show: Boolean) {
        viewModelState.value = viewModelState.value.copy(isPutScreenToSleep = show)
        AppSettings.instance.sleepOneMode = show
    }

    fun tappedShowPutScreenToSleep(show: Boolean) {
        viewModelState.value = viewModelState.value.copy(isShowPutToSleep = show)
    }

    fun tappedShowUpdateFW(show: Boolean) {
        viewModelState.value = viewModelState.value.copy(isConfirmUpdateFirmware = show)
    }

    /**
     * A null errorData becomes an empty message, and errorForceCB1 is cleared so an earlier
     * start-pump error no longer applies.
     */
    override fun showError(message: Int, errorData: String?) {
        viewModelState.value =
            viewModelState.value.copy(errorCode = message, messageError = errorData.orEmpty(), errorForceCB1 = 0)
    }

    fun onUpdateFirmware(mContext: Context) {
        // The pump status check runs first with false, before any firmware work.
        appState?.mainViewModel?.checkPumpStatus(false)
        val driverTankLogin = UserRepository.driverTankLogin
        // Fresh info is fetched from the pump service here rather than taken from the cached
        // device info used by initInfo.
        val deviceInfo = FuelCloudApp.instance.pumpService?.getDeviceInfo(UserRepository.mCurrentRelayLogin?.relayId)
        // CB2 relays record the device info and user in UpdateFWEvent before the download, which
        // is handled by the parent's downloadFWCB2.
        if (UserRepository.mCurrentRelayLogin?.isCB2() == true) {
            UpdateFWEvent.instance.initData(deviceInfo)
            UpdateFWEvent.instance.userUpdate = driverTankLogin
            onUpdateFWCB2(driverTankLogin)
        } else {
            onUpdateFWCB(driverTankLogin, deviceInfo, mContext)
        }
    }

    /**
     * Does nothing when there is no user, when the version check returns null, or when there is no
     * relay login; the screen state is left unchanged in those cases.
     */
    fun onUpdateFWCB(user: UserEntity?, deviceInfo: JSONObject?, context: Context) {
        if (user != null) {
            val resCheckVersion = user.checkForceUpdateFW(deviceInfo, true)
            if (resCheckVersion != null) {
                val currentRelayLogin = UserRepository.mCurrentRelayLogin
                if (currentRelayLogin != null) {
                    // DRIVER_FORCE downloads firmware through onDownloadFirmware. Any other
                    // non-null result uses a firmware file chosen by FileUtils.getFirmwareDefault.
                    if (resCheckVersion == FirmwareUpdate.DRIVER_FORCE) {
                        // The pre-update device info is saved in both branches before work starts.
                        mDeviceInfoBeforeUpdate = deviceInfo
                        UpdateFWEvent.instance.initData(deviceInfo)
                        onDownloadFirmware(
                            viewModelScope, context, currentRelayLogin, user, appDatabase,
                            object : IResponseUpdateFW {
                                // The download index is written into errorCode, so it also selects
                                // the screen mode; a null index leaves errorCode null.
                                override fun progressUpdate(downloadIndex: Int?, percent: Float?) {
                                    viewModelState.value =
                                        viewModelState.value.copy(errorCode = downloadIndex, progressUpdate = percent ?: 0f)
                                }

                                // Code 3 is the success popup; its left button is mapped to
                                // disconnect in handleLeftButtonModal.
                                override fun updateSuccess() {
                                    resetApiServer()
                                    viewModelState.value = viewModelState.value.copy(errorCode = 3, progressUpdate = 0f)
                                }

                                // The error code from the updater is shown as is, and a null
                                // message becomes empty.
                                override fun updateError(code: Int, message: String?) {
                                    resetApiServer()
                                    viewModelState.value =
                                        viewModelState.value.copy(errorCode = code, progressUpdate = 0f, messageError = message.orEmpty())
                                }
                            }
                        )
                    } else {
                        // Looks up a firmware file for the check result; null means no file is
                        // available for it.
                        val newFW = FileUtils.getFirmwareDefault(resCheckVersion, context)
                        if (newFW != null) {
                            mDeviceInfoBeforeUpdate = deviceInfo
                            updateFirmwareDevice(viewModelScope, context, appDatabase,
                                currentRelayLogin,
                                newFW, object : IResponseUpdateFW {
                                    override fun progressUpdate(downloadIndex: Int?, percent: Float?) {
                                        viewModelState.value =
                                            viewModelState.value.copy(errorCode = downloadIndex, progressUpdate = percent ?: 0f)
                                    }

                                    override fun updateSuccess() {
                                        resetApiServer()
                                        viewModelState.value = viewModelState.value.copy(errorCode = 3, progressUpdate = 0f)
                                    }

                                    override fun updateError(code: Int, message: String?) {
                                        resetApiServer()
                                        viewModelState.value =
                                            viewModelState.value.copy(errorCode = code, progressUpdate = 0f, messageError = message.orEmpty())
                                    }
                                })
                        } else {
                            // Code 27 reports that no firmware file was found; its left button is
                            // passed on to the parent.
                            viewModelState.value = viewModelState.value.copy(errorCode = 27, progressUpdate = 0f)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null user is ignored without changing the spinner or showing an error.
     */
    fun onUpdateFWCB2(user: UserEntity?) {
        if (user != null) {
            downloadFWCB2(user)
        }
    }

    /**
     * Parses the string under the key "result" with Gson. A missing key or malformed JSON is
     * caught and printed, leaving deviceInfo as it was. A null JSON object makes Gson return null.
     */
    fun setDeviceInfoJson(deviceInfo: JSONObject?) {
        DebugLog.e("setDeviceInfo Admin:${deviceInfo.toString()}")
        try {
            this.deviceInfo =
                Gson().fromJson(deviceInfo?.getString("result"), DeviceInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun turnOnPump() {
        // Runs before the OS gate, so the reset happens even when the pump is not started.
        resetApiServer()
        val driverTankLogin = UserRepository.driverTankLogin
        if (driverTankLogin != null) {
            // While a forced OS update applies and the versions compare positive, the pump is
            // never started. The OS update starts if a package is ready; otherwise popup 69693 is
            // shown.
            if (driverTankLogin.infoOS?.getIsForceUpdate(false) == true) {
                val currentOSVersion = UserRepository.driverTankLogin?.infoOS?.version
                if (currentOSVersion versionCompare deviceInfo?.osVersion > 0) {
                    if (viewModelState.value.isNewOSAvailable) {
                        startUpdateOS()
                    } else {
                        showError(69693)
                    }
                    return
                }
            }
        }
        // The target pump is cleared, and the spinner is shown with any earlier message and start
        // error removed, before the start request goes out.
        UserRepository.mCurrentTargetPump = null
        viewModelState.value = viewModelState.value.copy(errorCode = 1, messageError = "", errorForceCB1 = 0)
        startPumpRepository.startPumpDevice(viewModelScope = viewModelScope, callbacks = object : IResponseStartPump {
            override fun response(status: ResponseError, message: String?, errorCode: Int?, error: String?) {
                // Stop trace
                FireBaseTraceEvent.stopTrace(FireBaseEvent.START_PUMP)
                if (status == ResponseError.SUCCESS) {
                    // The success path writes state and navigates on the main thread. VeriFone
                    // relays go to the network pumping screen and others to the plain one, and
                    // AdminDashboard is removed from the back stack.
                    viewModelScope.launch(Dispatchers.Main) {
                        viewModelState.value =
                            viewModelState.value.copy(errorCode = 0, messageError = "")
                        val routeFuture = if (UserRepository.mCurrentRelayLogin?.isVeriFone == true) {
                            ScreenSections.PumpingNetwork.route
                        } else {
                            ScreenSections.Pumping.route
                        }
                        appState?.navigateToScreen(
                            route = routeFuture,
                            clearPopUp = ScreenSections.AdminDashboard.route
                        )
                    }
                } else {
                    // Failures map the status and the code to a popup code through
                    // getErrorStartPump, using 0 when errorCode is null, and set errorForceCB1
                    // through getErrorCB.
                    viewModelState.value = viewModelState.value.copy(
                        errorCode = getErrorStartPump(status, errorCode ?: 0),
                        messageError = error.orEmpty(),
                        errorForceCB1 = getErrorCB(status)
                    )
                }
                // The transaction status is reported to the main view model for both success and
                // failure.
                appState?.mainViewModel?.updateTransactionStatus(status, message)
            }
        })
    }

    override fun disconnect() {
        viewModelScope.launch {
            // The selected relay takes precedence over the logged-in relay.
            val relayId = UserRepository.mRelaySelect?.relayId
                ?: UserRepository.mCurrentRelayLogin?.relayId

            // The database delete runs only for a non-empty id. Because withContext runs in
            // sequence, the delete finishes before clearActivatePump and navigation, which still
            // run with a null id.
            withContext(Dispatchers.IO) {
                if (!relayId.isNullOrEmpty())
                    appDatabase.pumpActivateDao().deleteByRelayID(relayId)
            }
            withContext(Dispatchers.Main) {
                UserRepository.clearActivatePump(FuelCloudApp.instance, relayId = relayId)
                appState?.navigateToScreen(
                    route = ScreenSections.PumpsList.route,
                    clearPopUp = ScreenSections.AdminDashboard.route
                )
            }
        }
    }

    fun updateAutoReturnPumpList(isAutoReturn: Boolean) {
        // The setting is persisted first and the state written after, so both hold the same value.
        AppSettings.instance.updateAutoReturn(isAutoReturn)
        viewModelState.value = viewModelState.value.copy(switchOn = isAutoReturn)
    }

    override fun handleRightButtonModal(code: String) {
        // The popup is closed before the action runs. Codes not listed below only close it.
        viewModelState.value = viewModelState.value.copy(
            errorCode = 0,
            messageError = "",
        )
        when (code) {
            "41" -> updateAutoReturnPumpList(false)
            "42" -> updateAutoReturnPumpList(true)
            "502" -> disconnect()
            "506", "507", "508", "509" -> super.handleRightButtonModal(code)
            "69695" -> callUS()
            "69696" -> mailUS()
        }
    }

    fun callUS() {
        // The phone number comes from a string resource loaded through the app's current context.
        callPhone(FuelCloudApp.instance, FuelCloudApp.instance.currentContext.getString(R.string.cs_phonenumber))
    }

    fun mailUS() {
        // Opens a mail to the fixed support address through sendMail.
        sendMail("support@vendor.example", FuelCloudApp.instance)
    }

    override fun handleLeftButtonModal(code: String) {
        // The popup or spinner is always cleared first. For 507 the second hideLoading call
        // repeats the same reset and adds nothing.
        hideLoading()
        when (code) {
            "3", "102", "118", "3010" -> disconnect()
            "4", "27", "506", "508", "509", "510", "69691", "69693" -> super.handleLeftButtonModal(code)
            "507" -> hideLoading()
        }
    }

    /**
     * The popup is chosen entirely from the current state's errorCode by AdminDashboardData.
     */
    override fun showErrorCode(context: Context): DialogModel? {
        return viewModelState.value.showErrorCode(context)
    }
}
