/*
 * Runs the app's welcome and startup flow. After a short delay it fetches a token, then uses the
 * stored onboarding flag and the OS version to choose the notification screen, the access request,
 * onboarding or a full start. The chosen screen is written to screenLoading in viewModelState, and
 * callers read it through uiState. Permission requests lead to a write-settings check; if that
 * fails, it raises error 28, and the modal buttons for that code open the system settings page.
 * startApp starts the pump service, then navigates by login and network state, and prompts a
 * Bluetooth scan when the adapter is off.
 */
package android.fuelcloud.com.welcome.viewmodel

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.navigation.Screen
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.com.utils.checkWritePermission
import android.fuelcloud.com.utils.openScanBlueTouch
import android.fuelcloud.com.welcome.model.WelcomeUIState
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.interfaces.IResponseFetchAppSetting
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import org.koin.core.component.inject

class WelcomeViewModel : BaseViewModel() {

    /**
     * Injected through Koin and used only by refreshUserInfo.
     */
    private val tankLoginRepository: TankLoginRepository by inject()
    /**
     * Every navigation decision in this class writes screenLoading here instead of navigating
     * directly, except the final routes taken in startApp and checkRecheckLogin.
     */
    private val viewModelState = MutableStateFlow(WelcomeUIState(Screen.Welcome))
    private val TAG = "WelcomeViewModel"
    /**
     * Shared eagerly and seeded from the current state, so uiState holds a value as soon as the
     * view model is built.
     */
    val uiState: StateFlow<WelcomeUIState> = viewModelState
        .map { it.toUiState() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, viewModelState.value.toUiState())

    init {
        viewModelState.update {
            it.copy(
                screenLoading = Screen.Welcome,
            )
        }
    }

    fun startGetFCToken(mContext: Context) {
        DebugLog.e("$TAG startGetFCToken")
        viewModelScope.launch(Dispatchers.IO) {
            // Waits two seconds before fetching the token; the lambda passed to getFCToken then
            // routes through checkAppPermission.
            delay(2000)
            getFCToken(false) {
                checkAppPermission(mContext)
            }
        }
    }

    /*
    * check showBoardingScreen for go to permission screen or go main app
    * */
    fun goRequestAccess(context: Context) {
        // Switches to Main before updating state or calling startApp.
        viewModelScope.launch(Dispatchers.Main) {
            // If onboarding was already marked as shown, skip the access request and start
            // directly.
            if (AppSettings.getInstance().showBoardingScreen) {
                startApp(context)
            } else {
                viewModelState.update {
                    it.copy(
                        screenLoading = Screen.AccessRequest,
                    )
                }
                FireBaseTraceEvent.stopTrace(FireBaseEvent.APP_START)
                // Marks the list view as shown once the access request screen is chosen.
                AppSettings.getInstance().updateIsShowListView(true)
            }
        }
    }

    /*
    * Start this app if onboarding was already shown, otherwise go to the access request
    * */
    fun requestAllowNotifications(mContext: Context) {
        DebugLog.e("$TAG requestAllowNotifications")
        // Same check as goRequestAccess, so both paths start the app when the flag is set.
        if (AppSettings.getInstance().showBoardingScreen) {
            startApp(mContext)
        } else {
            goRequestAccess(mContext)
        }
    }

    /*
 * Request location and nearby device permissions, then check write permission setting
 * */
    fun requestPermission(mContext: Context) {
        DebugLog.e("$TAG ACCESS_FINE_LOCATION")
        // Location permissions are always requested; for example, SDK 31–32 adds two Bluetooth
        // permissions (four in total), and SDK 33 and above also adds nearby Wi-Fi (five in
        // total).
        val permisionRequest = arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permisionRequest.add(Manifest.permission.BLUETOOTH_CONNECT)
            permisionRequest.add(Manifest.permission.BLUETOOTH_SCAN)
        }
        if (Build.VERSION.SDK_INT >= 33) {
            permisionRequest.add(Manifest.permission.NEARBY_WIFI_DEVICES)
        }
        Dexter.withContext(mContext)
            .withPermissions(permisionRequest)
            .withListener(object : MultiplePermissionsListener {
                // The report is not inspected, so the write-settings check runs whether or not any
                // permission was granted.
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    checkWriteSetting(mContext)
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // Continues the request without showing any rationale UI.
                    token?.continuePermissionRequest()
                }
            }).check()
    }

    /*
* Check permission of Write setting
* */
    fun checkWriteSetting(mContext: Context) {
        // Success moves to onboarding; otherwise error code 28 is set, the code both modal
        // handlers below react to.
        if (checkWritePermission(mContext)) {
            gotoOnBoarding()
        } else {
            errorCode.value = 28
        }
    }

    /*
    * if write setting is true, we will navigate to Onboarding
    * */
    fun gotoOnBoarding() {
        // Persisting this flag makes later launches take the startApp branches in
        // checkAppPermission.
        AppSettings.getInstance().showBoardingScreen = true
        viewModelState.update {
            it.copy(
                screenLoading = Screen.OnBoarding,
            )
        }
    }

    /*
* Check Ble Enable or not
* return true if Enable
* */
    fun checkBLEEnable(context: Context): Boolean {
        val bluetoothManager: BluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // A null adapter or a RuntimeException from isEnabled both yield false, which triggers the
        // scan prompt in startApp.
        if (bluetoothAdapter != null) {
            try {
                return bluetoothAdapter.isEnabled
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
        return false
    }

    override fun handleLeftButtonModal(code: String) {
        // Both modal buttons act the same for code 28; other codes are ignored here.
        if (code == "28") {
            hideLoading()
            enableWriteSettings(FuelCloudApp.getInstance())
        }
    }

    override fun handleRightButtonModal(code: String) {
        if (code == "28") {
            hideLoading()
            enableWriteSettings(FuelCloudApp.getInstance())
        }
    }

    /*
    * Open intent to enable write setting
    * */
    fun enableWriteSettings(context: Context) {
        // Both flags are set and the screen switched to OnBoarding before leaving for system
        // settings, so returning to the app finds onboarding already chosen.
        AppSettings.getInstance().showSystemSetting = true
        AppSettings.getInstance().showBoardingScreen = true
        viewModelState.update {
            it.copy(
                screenLoading = Screen.OnBoarding,
            )
        }
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:" + context.packageName)
        // Needed because the modal handlers pass the application instance rather than an Activity
        // as the context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /*
 * start App, connect blue touch and get app settings
 * */
    fun startApp(mContext: Context) {
        DebugLog.e("$TAG startApp")
        // Loading is hidden later, either in the not-logged-in branch or in checkRecheckLogin.
        showLoading("")
        viewModelScope.launch(Dispatchers.IO) {
            FuelCloudApp.getInstance().startServicePump(object : ResponseSelect<Boolean> {
                // The Boolean result is ignored, so the same branching runs whatever value the
                // service reports.
                override fun onSuccess(isSuccess: Boolean) {
                    viewModelScope.launch(Dispatchers.Main) {
                        // Logged in with network: refresh settings first; logged in offline: go
                        // straight to the re-login check; not logged in: open the pumps list.
                        if (AppSettings.isCheckLogeed) {
                            FireBaseTraceEvent.stopTrace(FireBaseEvent.APP_START)
                            if (NetworkHelper.netAvailable) {
                                refreshUserInfo()
                            } else {
                                checkRecheckLogin()
                            }
                        } else {
                            hideLoading()
                            appState?.navigateToScreen(
                                ScreenSections.PumpsList.getRoute(),
                                ScreenSections.Welcome.getRoute()
                            )
                        }
                        // Runs after whichever branch was taken, using the application context.
                        if (!checkBLEEnable(FuelCloudApp.getInstance())) {
                            openScanBlueTouch(FuelCloudApp.getInstance())
                        }
                    }
                }
            })
        }
    }

    /*
* refresh settings of user
* */
    fun refreshUserInfo() {
        // Both outcomes continue to checkRecheckLogin, so a failed fetch does not block startup.
        tankLoginRepository.fetchUserSetting(viewModelScope, object :
            IResponseFetchAppSetting {
            override fun responseSuccess(response: AppSettingResponse?) {
                checkRecheckLogin()
            }

            override fun responseError(code: Int?, message: String?) {
                checkRecheckLogin()
            }
        })
    }

    /*
* Check notification permission and show the next screen
* */
    fun checkAppPermission(context: Context) {
        DebugLog.e("$TAG getFCToken")
        // Outcomes: flag set on SDK 33+ starts only if notifications are granted, otherwise it
        // shows AllowNotifications; flag set below 33 starts directly; flag unset on 33+ shows
        // AllowNotifications; flag unset below 33 goes to the access request.
        if(AppSettings.getInstance().showBoardingScreen){
            //if device is < 33 start without POST_NOTIFICATIONS permission
            if (Build.VERSION.SDK_INT >= 33) {
                if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                    startApp(context)
                } else {
                    viewModelState.update {
                        it.copy(
                            screenLoading = Screen.AllowNotifications,
                        )
                    }
                }
            }else{
                startApp(context)
            }
        } else {
            if (Build.VERSION.SDK_INT >= 33) {
                viewModelState.update {
                    it.copy(
                        screenLoading = Screen.AllowNotifications,
                    )
                }
            } else {
                goRequestAccess(context)
            }
        }
    }

    fun checkRecheckLogin() {
        // checkReLogin must run before the error code is read, because the early return depends on
        // the state it leaves.
        appState?.mainViewModel?.checkReLogin()
        // With this error code set, loading stays visible and no navigation happens here.
        if(appState?.mainViewModel?.viewMainState?.value?.errorCode == 686868686){
            return
        }
        // Otherwise it hides loading and opens the dashboard, passing the Welcome route as the
        // second argument.
        viewModelScope.launch(Dispatchers.Main) {
            hideLoading()
            appState?.navigateToScreen(
                ScreenSections.Dashboard.getRoute(),
                ScreenSections.Welcome.getRoute()
            )
        }
    }

    override fun showError(code: Int, message: String?) {
        // Only codes 412 and 701 rerun the permission routing, using the app's current context;
        // other errors are ignored here.
        if (code == 412 || code == 701) {
            checkAppPermission(FuelCloudApp.getInstance().currentContext)
        }
    }
}
