/*
 * Hosts the whole Compose UI in one activity and ties it to system services. It caps the font
 * scale on attach, then builds a scaffold with a top bar, a navigation host and modal dialogs, all
 * driven by the injected MainViewModel, and sends back presses and deep links to that model. On
 * create, an IO coroutine starts an in-app update check through the Play core update manager, an
 * MDNS listener, a multicast lock and a low-latency Wi-Fi lock. Each start registers a Bluetooth
 * discovery receiver that feeds found devices into PrinterRepository, and each stop unregisters
 * it. Destroying the activity for anything but a configuration change tears down Wi-Fi state and
 * ends the process.
 */
package android.fuelcloud.com

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.fuelcloud.com.customs.ViewMenuBar
import android.fuelcloud.com.customs.navigation.AnimatedApp
import android.fuelcloud.com.customs.navigation.FCAppState
import android.fuelcloud.com.customs.navigation.FuelCloudScaffold
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.customs.navigation.rememberFCAppState
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.alert.ShowDialogMessage
import android.fuelcloud.com.dashboard.OnLifecycleMain
import android.fuelcloud.com.data.PrinterRepository
import android.fuelcloud.com.mainmodels.MainViewModel
import android.fuelcloud.com.printer.PrintReceiptInterface
import android.fuelcloud.com.printerutils.PrinterUtils
import android.fuelcloud.com.printerutils.printBitmap
import android.fuelcloud.com.theme.FuelCloudTheme
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.ManagerBiometrics
import android.fuelcloud.com.utils.disConnectWifi
import android.fuelcloud.com.utils.isTablet
import android.fuelcloud.com.utils.backpress.BackInvokeHandler
import android.fuelcloud.connectwifi.WifiUtils
import android.fuelcloud.fcdevices.FCDevices
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.APP_PUSH_TOKEN
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.MDNSListener
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.isLinkDownLoadOSBeta
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import org.koin.compose.KoinContext
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Lifecycle
import com.epson.epos2.discovery.DeviceInfo
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.lokalise.sdk.LokaliseContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import kotlin.system.exitProcess

class MainActivity : AppCompatActivity() {

    /**
     * Injected lazily by Koin, so the first read fetches the instance. The same model goes to the
     * composition, the app state, the deep-link handler and the back handlers.
     */
    val mainViewModel : MainViewModel by inject()

    /**
     * Set on the IO coroutine in onCreate and stopped in unlockWifi; it stays null until that
     * coroutine has run.
     */
    var mDnsListerner : MDNSListener? = null
    /**
     * Fetched once on the IO coroutine in onCreate and reused by lockWifi to build the Wi-Fi lock.
     */
    var wifiManager : WifiManager? = null
    /**
     * Reference counted, so each acquire needs its own release. onCreate acquires it only when it
     * is not already held, and unlockWifi releases it only while held.
     */
    var multicastLock : WifiManager.MulticastLock? = null
    /**
     * Set by lockWifi(true) on Android Q and above, and cleared by lockWifi(false). Below Q it
     * stays null, so the release is a no-op.
     */
    var wifiLock : WifiManager.WifiLock? = null
    /**
     * Assigned on the IO coroutine in onCreate. The result handlers and popupCompleteUpdate use
     * safe calls, so before that they do nothing.
     */
    var appUpdateManager : AppUpdateManager? = null
    /**
     * Set on ON_START and consumed on the next ON_RESUME, so the re-login check and data refresh
     * run once per return from stopped. A resume that follows only a pause leaves it false and
     * skips that work.
     */
    var checkUpdateState : Boolean = false

    /**
     * Registered as a field because activity result launchers must exist before the activity is
     * started. When the flexible flow returns RESULT_OK, the install listener is registered so a
     * finished download can be completed; any other result registers nothing.
     */
    val startForResultFlexible = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { activityResult ->
        if (activityResult.resultCode == RESULT_OK) {
            appUpdateManager?.registerListener(listenerUpdate)
        }
    }

    /**
     * When the immediate flow returns RESULT_FIRST_USER, the update info is fetched again. If an
     * update is still available, the immediate flow is started once more through updateApp.
     */
    val startForResultImmediate = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()){activityResult ->
        if(activityResult.resultCode == RESULT_FIRST_USER){

            appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    updateApp(appUpdateInfo,false)
                }
            }
        }
    }

    /**
     * Logs each install state change. Once the state reaches DOWNLOADED, it calls completeUpdate
     * through popupCompleteUpdate.
     */
    val listenerUpdate = InstallStateUpdatedListener {
        DebugLog.e("listenerUpdate:$it")
        if (it.installStatus() == InstallStatus.DOWNLOADED){
            popupCompleteUpdate()
        }
    }

    /**
     * Only ACTION_FOUND is filtered in onStart. A null action becomes an empty string, so the when
     * matches nothing and returns.
     */
    val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action ?: "") {
                BluetoothDevice.ACTION_FOUND -> {
                    foundBluetooth(intent)
                }
            }
        }
    }

    /**
     * Adapts the print interface to printBitmap, using the application context when the caller
     * passes none. It is handed to the view model on each recomposition.
     */
    val printReceipt : PrintReceiptInterface = object : PrintReceiptInterface{
        override fun printReceipt(info: DeviceInfo?, bitmap: Bitmap?, context: Context?, select: ResponseSelect<Boolean>?) {
            printBitmap(info,bitmap,context ?: applicationContext,select)
        }

    }

    /**
     * Runs before onCreate and caps the user's font scale: at 1.2 on tablets and 1.1 elsewhere.
     * For example, a phone at 1.3 becomes 1.1, while 1.0 is left as it is. A null newBase skips
     * the tablet test and takes the 1.1 branch.
     */
    override fun attachBaseContext(newBase: Context?) {
        val configuration : Configuration? = newBase?.resources?.configuration
        val newConfiguration = Configuration(configuration)
        val newOverride = newConfiguration.fontScale
        DebugLog.e("newOverride:${newOverride}")
        if (newBase != null && isTablet(newBase)){
            if (newOverride > 1.2f) {
                newConfiguration.fontScale = 1.2f
            }
        }else{
            if (newOverride > 1.1f) {
                newConfiguration.fontScale = 1.1f
            }
        }
        // A new configuration context is built only when a cap was applied; otherwise the given
        // base is used unchanged.
        val context = if (newConfiguration.fontScale != newOverride) newBase?.createConfigurationContext(newConfiguration) else newBase
        // The context is wrapped by Lokalise so string lookups go through its translations. That
        // wrapped context is both stored on the app and attached as the base.
        val newContext = if (context != null) LokaliseContextWrapper.wrap(context) else null
        FuelCloudApp.instance.currentContext = newContext
        super.attachBaseContext(newContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge drawing means content goes under the system bars. The scaffold's insets are
        // consumed further down with consumeWindowInsets.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // While this activity is in front, the hardware volume keys change the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
        // The push token Firebase gave in an earlier run goes with the requests again.
        APP_PUSH_TOKEN = AppSettings.instance.pushToken
        WifiUtils.enableLog(true)
        DebugLog.e("Dimen:"+resources.getInteger(R.integer.value_dimens))
        setContent{
            // The Koin the app started (not one a composition local kept from an earlier start).
            KoinContext { FuelCloudTheme {
                // The app state is published on the FuelCloudApp singleton on every composition
                // pass. This lets the back handlers and handleDeepLink, which run outside Compose,
                // read the current destination.
                val navController = rememberFCAppState()
                FuelCloudApp.instance.appState = navController
                mainViewModel.setAppState()
                navController.mainViewModel = mainViewModel
                val context = LocalContext.current

                // Reading the state's value here subscribes this composition, so a new state value
                // redraws the bar and the dialogs.
                val mainState = mainViewModel.viewMainState.value

                mainViewModel.setPrintInterface(printReceipt)
                FuelCloudScaffold(
                    topBar = {
                        if (navController.currentTopBar.showTop){
                            val currentRoute = navController.currentRoute
                            // The left button acts on the icon that mainState picks for the route.
                            // The back arrow shows only when the top bar allows back press and the
                            // state also has a back button.
                            ViewMenuBar(
                                iconLeftDraw = mainViewModel.iconBack,
                                onClickLeft = {
                                    onClickLeftButton(navController,mainState.getIconBack(currentRoute),currentRoute)
                                },
                                onClickRight = {
                                    mainViewModel.onClickButtonRight(currentRoute)
                                },
                                isOffline = mainState.showOfflineMode(),
                                notificationModel = mainState.notification,
                                showICBack = if (navController.currentTopBar.backPress){mainState.hasBackButton} else {false},
                                titleData = mainViewModel.logoTop,
                                buttonRightModel = mainState.buttonRightModel,
                                backgroundColor = mainViewModel.backgroundTopBar,
                                titleBar = mainViewModel.titleTop,
                            )
                        }

                        mainViewModel.checkScreenSelection(navController.currentTopBar.route,context)
                    }
                ) { innerPadding ->

                    val newPadding = Modifier.consumeWindowInsets(innerPadding)
                    // Hosts navigation from the model's start destination. The modifier consumes
                    // the scaffold padding as insets so nested content does not apply it twice.
                    AnimatedApp(navController,mainViewModel.startDestination,newPadding)

                    // A modal appears whenever the state turns its error code into dialog data.
                    // Both buttons pass the dialog's value back to the model's handlers.
                    mainState.showErrorCode(context)?.let { dataShow ->
                        ShowDialogByModals(
                            dataShow = dataShow,
                            onLeftButton = {
                                mainViewModel.handleLeftButtonModal(it)
                            },
                            onRightButton = {
                                mainViewModel.handleRightButtonModal(it)
                            },
                        )
                    }

                    // One dialog covers two stages of the beta OS flow. Each button sends one of
                    // two fixed codes, chosen by whether the download stage flag is set.
                    if (mainViewModel.isShowBetaOS.value || mainViewModel.isShowBetaOSDownload.value){

                        val dataBetaOS = mainViewModel.dialogModelBetaOS()
                        ShowDialogByModals(
                            dataShow = dataBetaOS,
                            onLeftButton = {
                                mainViewModel.handleLeftButtonModal(if (mainViewModel.isShowBetaOSDownload.value) "686862" else "686861")
                            },
                            onRightButton = {
                                mainViewModel.handleRightButtonModal(if (mainViewModel.isShowBetaOSDownload.value) "686862" else "686861")
                            },
                        )

                    }

                    // The VPN warning has a single button, which reports a fixed code to the
                    // model's left-button handler.
                    if (mainViewModel.isShowWaringVPN.value){
                        val dataVPN = mainViewModel.dialogModelWarningVPN()
                        ShowDialogMessage(
                            dataShow = dataVPN,
                            onLeftButton = {
                                mainViewModel.handleLeftButtonModal("121")
                            },
                        )
                    }

                    // Observes this activity's lifecycle from inside the composition, so the
                    // handler can reach navController directly.
                    OnLifecycleMain { event ->
                        DebugLog.e("OnLifecycleMain:${event.name}")
                        when(event){
                            Lifecycle.Event.ON_START -> {
                                checkUpdateState = true
                            }
                            Lifecycle.Event.ON_RESUME -> {
                                if (checkUpdateState){
                                    checkUpdateState = false
                                    if (mainViewModel.isReLogin())
                                        mainViewModel.checkReLogin()

                                    // The current screen's model refreshes its data unless the
                                    // main state holds this one specific error code.
                                    if (mainViewModel.viewMainState.value.errorCode != 686868686){
                                        navController.currentViewModel?.refreshData()
                                    }
                                }
                            }
                            // A real finish, not a rotation, exits the whole process. onDestroy
                            // does the same, and whichever runs first kills the process, so the
                            // other never completes.
                            Lifecycle.Event.ON_DESTROY -> {
                                if (!isChangingConfigurations) onExitApp()
                            }
                            else -> {}
                        }
                    }

                }

            } }

            // System back gestures reach the same model handler as onBackPressed, keyed by the
            // current destination. Before any destination exists, they do nothing.
            BackInvokeHandler {
                FuelCloudApp.instance.appState?.currentDestination?.let {
                    mainViewModel.onClickButtonLeft(it)
                }
            }
        }
        // The biometrics manager needs this activity set before its initialisation runs.
        ManagerBiometrics.shared().setActivity(this@MainActivity)
        ManagerBiometrics.shared().initGoldFinger()
        // Runs on a new IO scope that is not tied to the lifecycle. The fields it assigns become
        // visible to other methods only after it has run.
        CoroutineScope(Dispatchers.IO).launch {
            appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
            val appUpdateInfo = appUpdateManager?.appUpdateInfo
            // A flexible update is preferred over an immediate one. An update already downloaded
            // in an earlier run is installed at once, and an immediate update already in progress
            // is resumed.
            appUpdateInfo?.addOnSuccessListener {
                if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (it.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        updateApp(it,true)
                    } else if (it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        updateApp(it,false)
                    }
                } else if (it.installStatus() == InstallStatus.DOWNLOADED) {
                    popupCompleteUpdate()
                } else if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    updateApp(it,false)
                }
            }
            mDnsListerner =  MDNSListener(applicationContext)
            if (wifiManager == null) {
                wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            }
            if (multicastLock == null) {
                // The multicast lock lets Wi-Fi deliver multicast packets, which MDNS discovery
                // depends on. With reference counting on, the held check below avoids a second
                // acquire.
                multicastLock = wifiManager?.createMulticastLock("Acme Catch UDP")
                multicastLock?.setReferenceCounted(true)
            }
            if (multicastLock != null && multicastLock?.isHeld != true) {
                multicastLock?.acquire()
            }
            lockWifi(true)
            // The launch intent's deep link is handled after setup, so a link that opened the app
            // on a cold start is processed too.
            handleDeepLink(intent)
        }
        // Registers the network callbacks; forceDisConnectWifi later calls onDestroyRequest on the
        // same helper.
        NetworkHelper.getInstance(FuelCloudApp.instance).registerNetwork()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Links that arrive while the activity is already running go through the same path as the
        // launch link.
        handleDeepLink(intent)
    }

    /**
     * The URI host decides whether this is a beta OS link, and the "link" query parameter is
     * stored (an empty string if absent). If navigation has no route yet, or sits on Welcome, the
     * model is told to wait; otherwise the beta OS fetch starts at once.
     */
    fun handleDeepLink(intent: Intent?) {
        // Check if the intent contains data (link)
        val linkDownloadBeta = intent?.data?.host ?: ""

        intent?.data?.let { uri ->
            if (isLinkDownLoadOSBeta(linkDownloadBeta)){
                val queryParameter: String? =uri.getQueryParameter("link")
                mainViewModel.setLinkDownloadBeta(queryParameter ?: "")
                if (mainViewModel.appState?.navController?.currentDestination?.route.isNullOrEmpty() || mainViewModel.appState?.navController?.currentDestination?.route == ScreenSections.Welcome.route){
                    mainViewModel.setWaitingDownloadBeta(true)
                }else{
                    mainViewModel.getGetBetaOS()
                }
            }
        }
    }

    /**
     * The icon resource doubles as the action selector. The logged-in icon opens Account, the
     * account icon opens Login, and any other icon goes to the model with the current route.
     */
    fun onClickLeftButton(navController : FCAppState, iconRes : Int, routeCurrent : String){
        when(iconRes){
            R.drawable.ic_loggedin -> {
                navController.navigateToScreen("Account")
            }
            R.drawable.ic_navigation_account -> {
                navController.navigateToScreen("Login")
            }
            else -> {
                mainViewModel.onClickButtonLeft(routeCurrent)
            }
        }

    }

    /**
     * super is not called, so back never finishes the activity by default. The model decides what
     * back does for the current destination.
     */
    override fun onBackPressed() {
        FuelCloudApp.instance.appState?.currentDestination?.let {
            mainViewModel.onClickButtonLeft(it)
        }
    }

    override fun onStart() {
        super.onStart()
        DebugLog.e("onStart Main")

        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)

        try {
            // Registered on the application context on every start and unregistered in onStop. An
            // IllegalArgumentException from a bad registration is only logged.
            applicationContext?.registerReceiver(mReceiver, filter)
        }catch (ex : IllegalArgumentException){
            ex.printStackTrace()
        }

        // Reapplies the keep-screen-on flag on each start, so a changed sleep setting takes effect
        // on return.
        onClearScreenOn()

        CoroutineScope(Dispatchers.IO).launch {
            // Scans the Wi-Fi networks around the device on a detached IO coroutine each time the
            // activity starts.
            PrinterRepository.scanWifiAround(applicationContext)
        }

    }

    override fun onStop() {
        // From Android S, cancelDiscovery needs BLUETOOTH_SCAN, so it runs only when that is
        // granted; below S the check is skipped. A null adapter or a refused call is caught as a
        // RuntimeException and logged.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            try {
                val bluetoothAdapter =  (FuelCloudApp.instance.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter
                if (bluetoothAdapter.isEnabled){
                    bluetoothAdapter.cancelDiscovery()
                }
            }catch (ex : RuntimeException){
                ex.printStackTrace()
            }
        }
        try {
            // Throws IllegalArgumentException if the receiver is not registered, for example when
            // registration in onStart failed; this is only logged.
            applicationContext?.unregisterReceiver(mReceiver)
        }catch (ex : IllegalArgumentException){
            ex.printStackTrace()
        }
        // Unless AppSettings reports isShowSystemSetting, the shown flag for the VPN warning is
        // cleared on every stop.
        if (!AppSettings.instance.isShowSystemSetting)
            AppSettings.instance.showedVPNWarning = false
        super.onStop()
    }

    /**
     * Stops MDNS, releases the multicast lock only while held, then releases the Wi-Fi lock. It
     * runs both on a configuration change and on exit.
     */
    fun unlockWifi(){
        mDnsListerner?.stopMdns()
        if (multicastLock != null && multicastLock?.isHeld == true) {
            multicastLock?.release()
        }
        lockWifi(false)
    }

    /**
     * Order matters: locks and the Wi-Fi connection are dropped before the task is removed and the
     * process is killed. exitProcess runs if killProcess has not already ended it.
     */
    fun onExitApp() {
        unlockWifi()
        forceDisConnectWifi()
        try {
            finishAndRemoveTask()
        }catch (ex : Exception){
            ex.printStackTrace()
        }
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    override fun onDestroy() {
        DebugLog.e("onDestroy called!")
        // On a rotation the process survives, so only the locks are released and the new activity
        // acquires them again in onCreate. Any other destroy ends the app.
        if (isChangingConfigurations) unlockWifi() else onExitApp()
        super.onDestroy()
    }

    fun forceDisConnectWifi() {
        DebugLog.e("onDestroy kickOffWifi")
        // Stops the pump service before disconnecting Wi-Fi, then asks the network helper to drop
        // its pending requests.
        FuelCloudApp.instance.stopServicePump()
        disConnectWifi(this)

        NetworkHelper.getInstance(applicationContext).onDestroyRequest()
    }

    /**
     * With sleep mode on, the screen may turn off; otherwise the window keeps it on.
     */
    fun onClearScreenOn(){
        try {
            if (AppSettings.instance.sleepOneMode) {
                window.clearFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            } else {
                window.addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
        }catch (ex : IllegalArgumentException){
            ex.printStackTrace()
        }
    }

    /**
     * Each update type uses its own launcher, so the matching result handler above receives the
     * outcome.
     */
    fun updateApp(appUpdateInfo : AppUpdateInfo,isFlexible : Boolean){
        DebugLog.e("updateApp-FLEXIBLE:$isFlexible")
        if (isFlexible){
            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,startForResultFlexible, AppUpdateOptions.newBuilder(
                AppUpdateType.FLEXIBLE).build())

        }else{
            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,startForResultImmediate, AppUpdateOptions.newBuilder(
                AppUpdateType.IMMEDIATE).build())
        }
    }

    override fun onResume() {
        super.onResume()
        DebugLog.e("onResume Main")
        AppSettings.instance.showSystemSetting = false
        // The VPN check and the printer search run off the main thread on every resume. The view
        // model is taken here on the main thread: made on the IO thread while the first composition
        // runs, its state would be unreadable to that composition.
        val model = mainViewModel
        CoroutineScope(Dispatchers.IO).launch {
            model.checkVPN()
            checkPermissionBluetooth()
        }
    }

    /**
     * From Android S, the printer search runs only when BLUETOOTH_SCAN is granted; earlier
     * versions search without a check.
     */
    fun checkPermissionBluetooth(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionChecker.checkSelfPermission(FuelCloudApp.instance, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                findPrinter()
            }
        }else{
            findPrinter()
        }
    }

    /**
     * Stores any printer that PrinterUtils reports through the callback, then starts Bluetooth
     * discovery if the adapter is on. Devices found by discovery arrive through mReceiver.
     */
    fun findPrinter(){
        CoroutineScope(Dispatchers.IO).launch {
            PrinterUtils.findEpsonPrinter(FuelCloudApp.instance, object : ResponseSelect<DeviceInfo> {
                override fun onSuccess(response: DeviceInfo) {
                    PrinterRepository.setEpsonPrinter(response)
                }
            })

            val mBluetoothAdapter = (applicationContext.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter

            try {
                if (mBluetoothAdapter.isEnabled) {
                    starScanBLE(mBluetoothAdapter)
                }
            }catch (ex : RuntimeException){
                ex.printStackTrace()
            }
        }
    }

    /**
     * Discovery starts only when it is not already running, so repeated resumes do not restart it.
     * From Android S it also needs BLUETOOTH_SCAN.
     */
    fun starScanBLE(mBluetoothAdapter : BluetoothAdapter){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(FuelCloudApp.instance, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                if (!mBluetoothAdapter.isDiscovering) {
                    mBluetoothAdapter.startDiscovery()
                }
            }
        }else{
            if (!mBluetoothAdapter.isDiscovering) {
                mBluetoothAdapter.startDiscovery()
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun popupCompleteUpdate() {
        DebugLog.e("popupCompleteUpdate")
        appUpdateManager?.completeUpdate()
    }

    //This is find bluetooth
    @SuppressLint("MissingPermission")
    fun foundBluetooth(intent : Intent){
        // The signal strength defaults to Short.MIN_VALUE (-32768) when the broadcast carries no
        // RSSI extra.
        val rssiBT = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
        // Android 13 and later use the typed getParcelableExtra; older versions need the
        // deprecated untyped call.
        val btDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE,BluetoothDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        }

        addPinter(btDevice,rssiBT.toInt())

    }

    /**
     * A null device is dropped. Otherwise the device is stored keyed by its hardware address,
     * together with its signal strength.
     */
    fun addPinter(device: BluetoothDevice?,rssiBT: Int){
        device?.let {
            PrinterRepository.addFCDevice(device.address,FCDevices(btDevice = it, mRssi = rssiBT))
        }
    }

    /**
     * Passing true creates and acquires a reference-counted low-latency Wi-Fi lock on Android Q
     * and above. Passing false releases the current lock and clears the field. Failures on either
     * side are only logged.
     */
    fun lockWifi(isTurnOff : Boolean){
        if (isTurnOff){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    wifiLock = wifiManager?.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY,MainActivity::class.java::class.simpleName)
                    wifiLock?.setReferenceCounted(true)
                    wifiLock?.acquire()
                }catch (ex : RuntimeException){
                    ex.printStackTrace()
                }
            }
        }else{
            try {
                wifiLock?.release()
                wifiLock = null
            }catch (ex : Exception){
                ex.printStackTrace()
            }
        }
    }

}
