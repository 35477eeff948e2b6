/*
 * Drives the menu screen: it builds the list of menu entries, routes taps on them, and moves
 * between sub-screens by writing a menuState into one Compose state holder. Each change replaces
 * viewModelState.value with a copy, so the UI recomposes from that single object, and the loading
 * and error fields in it are fed by the showLoading, hideLoading and showError overrides. Network
 * results arrive through exec and apiService. The tank list fills either the notify-admin site
 * picker or the weights-and-measures relay list, depending on isNotify, and picking a relay
 * fetches its audit log, which createData turns into old/new rows. changeSever switches the API
 * base, resets the tap counter kept by updateClick and returns to the pumps list.
 */
package android.fuelcloud.com.menu.menuview.viewmodel

import android.content.Context
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.LogValueEntity
import android.fuelcloud.api.resmodel.LogsResponse
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.api.network.MTLSHelper
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BasePrintViewModel
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.com.menu.menuview.data.MenuViewModelState
import android.fuelcloud.com.menu.menuview.models.ItemMenu
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.blueColor
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.MenuType
import android.fuelcloud.com.utils.callPhone
import android.fuelcloud.com.utils.openAppSettings
import android.fuelcloud.com.utils.textPhone
import android.fuelcloud.databases.LocationEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.fcdevices.FCDeviceScan
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.UtilsSharePreference
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import com.instabug.library.Instabug
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * init calls getAppSetting before initMenuList, so a cached OS package has already set
 * isShowUpdateOS when the first list is built and the updates entry shows at once.
 */
class MenuViewModel : BasePrintViewModel() {
    /**
     * Set true only when AppSettings already holds a latest or beta package. tappedUpdates reads
     * it to allow the download screen while offline, and nothing in this class sets it back to
     * false.
     */
    var isOSDowloaded = false
    /**
     * isShowDemo is worked out once, at construction. If appState or any link of the safe-call
     * chain is null, the comparison with the route fails and the demo entry stays hidden.
     */
    val viewModelState = mutableStateOf(
        MenuViewModelState(
            menuState = MenuState.NONE,
            // Demo entry is only offered to guests coming from the pumps list
            isShowDemo = !AppSettings.isCheckLogeed() &&
                appState?.navController?.previousBackStackEntry?.destination?.route == ScreenSections.PumpsList.route
        )
    )
    var menuDemoViewModel: MenuDemoViewModel? = null
    /**
     * Kept outside viewModelState and flipped only by showFilter.
     */
    var isShowFilters = mutableStateOf(false)
    /**
     * Stored by loadLocations so that updateTankList, which runs later from the async callback,
     * knows which sub-screen to open. A second loadLocations call made before the first one
     * returns overwrites it.
     */
    var isNotify = false
    /**
     * initMenuList reads this value only while it builds the list. Changing the value does not
     * rebuild the menu, so the API callback in getAppSetting calls initMenuList right after
     * setting it.
     */
    var isShowUpdateOS = mutableStateOf(false)

    init {
        // Refreshes the top bar's right button before the settings fetch and the list build.
        appState?.mainViewModel?.updateButtonRight()

        getAppSetting()

        initMenuList()
    }

    /**
     * Builds a fresh list on every call, in a fixed order: report bug, contact support, help
     * resources, then updates and demo if their flags are set, then weights and measures. For
     * example, a guest who came from the pumps list, with the update flag on, gets 6 entries, and
     * a logged-in user with the flag off gets 4.
     */
    fun initMenuList() {
        val listMenu = mutableListOf<ItemMenu>()
        listMenu.add(
            ItemMenu(
                type = MenuType.REPORT_BUG.type,
                icon = R.drawable.ic_report_bug,
                name = R.string.report_abug
            )
        )

        listMenu.add(
            ItemMenu(
                type = MenuType.CONTACT_SUPPORT.type,
                icon = R.drawable.ic_menu_contact,
                name = R.string.contact_support
            )
        )

        listMenu.add(
            ItemMenu(
                type = MenuType.MORE_SUPPORT.type,
                icon = R.drawable.ic_more_support,
                name = R.string.help_resources
            )
        )

        // The entry appears only while isShowUpdateOS is true at the moment of the call.
        if (isShowUpdateOS.value) {
            listMenu.add(
                ItemMenu(
                    type = MenuType.UPDATES.type,
                    icon = R.drawable.ic_update_firmware,
                    name = R.string.updates
                )
            )
        }

        // Reads the flag fixed at construction, so the demo entry never appears later in this
        // instance's life if it was absent at first.
        if (viewModelState.value.isShowDemo) {
            listMenu.add(
                ItemMenu(
                    type = MenuType.DEMO.type,
                    icon = R.drawable.ic_flow_demo,
                    name = R.string.FuelCloud_Walkthrough,
                    color = Color.White,
                    bgViewColor = blueColor,
                    iconTopRight = R.drawable.ic_arrow_white_right
                )
            )
        }

        // Added unconditionally and always last, with its own dark colours and arrow icon.
        listMenu.add(
            ItemMenu(
                type = MenuType.WEIGHTS_MEASURES.type,
                icon = R.drawable.ic_w_m,
                name = R.string.weights_and_measures,
                color = Color.White,
                bgViewColor = FCDarkColor,
                iconTopRight = R.drawable.ic_arrow_white_blue_dark_right
            )
        )

        // Only listMenu is replaced, so menuState, the selections and the error fields survive a
        // rebuild.
        viewModelState.value = viewModelState.value.copy(listMenu = listMenu)
    }

    /**
     * Compares type against each MenuType value in turn. A type that matches none of them does
     * nothing.
     */
    fun handleClickItemMenu(type: Int, mContext: Context) {
        if (type == MenuType.REPORT_BUG.type) {
            // Runs on a new Main scope that is not tied to viewModelScope, so the delayed
            // Instabug.show still runs even if this view model is cleared during the 500 ms wait.
            // The showSystemDialog flag is set just before the show.
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                AppSettings.instance.showSystemDialog = true
                Instabug.show()
            }
        } else if (type == MenuType.CALL_US.type) {
            // The application instance is the context for the call, and mContext only supplies the
            // phone number string.
            callPhone(FuelCloudApp.instance, mContext.getString(R.string.cs_phonenumber))
        } else if (type == MenuType.MORE_SUPPORT.type) {
            tappedMoreSupport()
        } else if (type == MenuType.CONTACT_SUPPORT.type) {
            tappedContactSupport()
        } else if (type == MenuType.UPDATES.type) {
            tappedUpdates()
        } else if (type == MenuType.DEMO.type) {
            tappedDemoFlow()
        } else if (type == MenuType.WEIGHTS_MEASURES.type) {
            tappedWeightsMeasures()
        }
    }

    /**
     * Starts the tank-list load with isNotify true and refreshes the top bar at once. The
     * NotifyAdmin state itself appears only later, when updateTankList runs in the callback.
     */
    fun loadNotifyData() {
        loadLocations(isNotify = true)
        updateUiTopBar()
    }

    /**
     * With a cached package, the updates entry turns on without any request. Otherwise a request
     * is made only when the network is up. Offline with no cache, nothing changes and the previous
     * flag stays.
     */
    fun getAppSetting() {
        if (AppSettings.instance.latestPackage != null || AppSettings.instance.oSBetaLatestPackage != null) {
            isOSDowloaded = true
            isShowUpdateOS.value = true
        } else {
            if (NetworkHelper.netAvailable) {
                resetApiServer()
                // The callback hides loading whatever the status. Only on success does it set the
                // flag and rebuild the menu, so a failed fetch keeps the current menu.
                exec(
                    showLoading = LoadingType.None,
                    func = { apiService.getAppSetting(isLoading = true) },
                    callback = {
                        hideLoading()
                        if (it.status == StatusApi.SUCCESS) {
                            val res = it.data
                            // Only a value of exactly 1 shows the entry. A null response or any
                            // other value hides it, and this also removes an updates entry that
                            // was shown before.
                            isShowUpdateOS.value = res?.isShowUpdateOsMenu == 1
                            initMenuList()
                        }
                    },
                    isCheckLocation = false
                )
            }
        }
    }

    /**
     * Called after each menuState change so that the left and right top-bar buttons match the
     * sub-screen now shown.
     */
    fun updateUiTopBar() {
        appState?.mainViewModel?.showButtonLeft(true)
        appState?.mainViewModel?.updateButtonRight()
    }

    /**
     * Also the back target from NotifyAdmin, so the notify-admin screen sits under more support in
     * the back order.
     */
    fun tappedMoreSupport() {
        viewModelState.value = viewModelState.value.copy(menuState = MenuState.MoreSupport)
        updateUiTopBar()
    }

    /**
     * Online, it always opens the download screen. Offline, it opens it only if a package was
     * already cached; otherwise it calls showError(413), and the override below stores 413 in
     * errorCode.
     */
    fun tappedUpdates() {
        if (NetworkHelper.netAvailable) {
            appState?.navigateToScreen(ScreenSections.DownloadOS.route)
        } else {
            if (isOSDowloaded) {
                appState?.navigateToScreen(ScreenSections.DownloadOS.route)
            } else {
                showError(413)
            }
        }
    }

    /**
     * Same path as loadNotifyData: the tank list is loaded with isNotify true.
     */
    fun tappedNotifyAdmin() {
        loadNotifyData()
    }

    /**
     * On reconnect, getAppSetting runs again, so the updates entry can appear without reopening
     * the menu.
     */
    override fun networkChange(isConnected: Boolean) {
        super.networkChange(isConnected)
        if (isConnected) {
            getAppSetting()
        }

        // Only the weights-and-measures screen mirrors connectivity in errorCode; the other
        // sub-screens are left unchanged here.
        if (viewModelState.value.menuState == MenuState.WeightsMeasures) {
            // When connected, only a current 413 is cleared and other codes stay. Offline sets
            // 413.
            if (isConnected) {
                if (viewModelState.value.errorCode == 413) {
                    viewModelState.value = viewModelState.value.copy(errorCode = 0)
                }
            } else {
                viewModelState.value = viewModelState.value.copy(errorCode = 413)
            }
        }
    }

    /**
     * Each press moves one level up. In weights and measures with a relay open, it goes back to
     * the relay list. In weights and measures with no relay, or in more support or contact
     * support, it goes to the menu root. In notify admin, it goes to more support. In any other
     * state, it leaves the screen through upPress.
     */
    override fun onClickBack() {
        when (viewModelState.value.menuState) {
            MenuState.WeightsMeasures -> {
                if (viewModelState.value.selectedWM != null) {
                    backWeightsMeasures()
                } else {
                    tappedBackMenuView()
                }
            }

            MenuState.NotifyAdmin -> {
                tappedMoreSupport()
            }

            MenuState.MoreSupport -> {
                tappedBackMenuView()
            }

            MenuState.ContactSupport -> {
                tappedBackMenuView()
            }

            else -> {
                appState?.upPress()
                updateUiTopBar()
            }
        }
    }

    /**
     * Does not set menuState itself. The WeightsMeasures state is entered only when the tank list
     * loads successfully in updateTankList.
     */
    fun tappedWeightsMeasures() {
        loadLocations(isNotify = false)
    }

    /**
     * Clears the open relay and its log but keeps listWM, so the relay list shows again without a
     * reload.
     */
    fun backWeightsMeasures() {
        viewModelState.value =
            viewModelState.value.copy(selectedWM = null, dataLog = null, isLoading = false)
    }

    fun tappedDemoFlow() {
        appState?.navigateToScreen(ScreenSections.MenuDemo.route)
    }

    /**
     * Clears the weights-and-measures list, the selected relay and errorCode. dataLog, sites and
     * selectedSite are left as they are; the next createData or notify load replaces them.
     */
    fun tappedBackMenuView() {
        viewModelState.value =
            viewModelState.value.copy(
                menuState = MenuState.NONE,
                listWM = null,
                selectedWM = null,
                errorCode = 0
            )

        updateUiTopBar()
    }

    /**
     * Online, it reads selectedWM when the coroutine starts on the IO dispatcher; a null relay
     * falls back to unit 0, port 0 and an empty device id. Offline, no request is sent and
     * errorCode becomes 412 with loading stopped.
     */
    fun loadPortAuditLog() {
        if (NetworkHelper.netAvailable) {
            viewModelScope.launch(Dispatchers.IO) {
                val selectedWM = viewModelState.value.selectedWM
                DebugLog.e("selectedWM:${selectedWM?.toString()}")
                val response = apiService.getPortAuditLog(
                    selectedWM?.unit ?: 0,
                    selectedWM?.port ?: 0,
                    selectedWM?.deviceID ?: ""
                )

                // Switches back to the Main dispatcher so that createData writes the Compose state
                // on the main thread.
                viewModelScope.launch(Dispatchers.Main) {
                    createData(response.data)
                }
            }
        } else {
            viewModelState.value =
                viewModelState.value.copy(isLoading = false, errorCode = 412)
        }
    }

    fun showFilter() {
        isShowFilters.value = !isShowFilters.value
    }

    /**
     * isNotify is stored before exec starts, because the callback reads the field rather than the
     * parameter. isCheckLocation true lets exec supply the latLong that is passed on with the
     * scanned BLE device list.
     */
    fun loadLocations(isNotify: Boolean) {
        this.isNotify = isNotify
        exec(
            showLoading = LoadingType.ProgressBar,
            func = { latLong ->
                apiService.getTankList(
                    if (!AppSettings.isCheckLogeed()) ""
                    else {
                        // Picks the path prefix. A guest gets "", a logged-in user with a null or
                        // empty token also gets "", and a logged-in user with a token gets
                        // "user/".
                        if (AppSettings.userLogin?.token?.token.isNullOrEmpty()) ""
                        else "user/"
                    },
                    latLong,
                    FCDeviceScan.listBluetoothBLE
                )
            },
            callback = {
                viewModelScope.launch(Dispatchers.Main) {
                    // On success, the data goes to updateTankList. Otherwise the API error code (0
                    // when absent) and its message go into state, and loading stops.
                    if (it.status == StatusApi.SUCCESS) {
                        updateTankList(it)
                    } else {
                        val errorApi = it.error
                        viewModelState.value =
                            viewModelState.value.copy(
                                isLoading = false,
                                errorCode = errorApi?.code ?: 0,
                                messageError = errorApi?.msg
                            )
                    }
                }
            },
            isCheckLocation = true
        )
    }

    /**
     * Sorts tanks by distance in ascending order before grouping. For example, tanks at distances
     * 5, 2 and 9 are handled in the order 2, 5, 9, so the site list follows that order. When data
     * or listTank is null, the let block is skipped and neither the state nor the top bar changes.
     */
    fun updateTankList(it: ResponseApi<*>) {
        val res = it.data as TankListResponse?
        val listTankSort = res?.listTank?.sortedBy {
            it.distance
        }

        listTankSort?.let { list ->
            val listGroupByRelay = mutableListOf<RelayEntity>()

            val listTempLocation = mutableListOf<LocationEntity>()
            for (data in list) {
                // add location
                val locationId = data.locationID
                // Each tank gets its own LocationEntity, assigned to data.location, even when
                // another tank has already produced one with the same id.
                val entityLocation = LocationEntity()
                entityLocation.id = locationId
                entityLocation.name = data.locationFull
                entityLocation.address = data.locationAddress
                data.location = entityLocation

                // Deduplicates by id. Because the list is sorted, the first entity kept for an id
                // is the one from the closest tank.
                val findLocation = listTempLocation.filter { it.id == locationId }
                if (findLocation.isEmpty()) {
                    DebugLog.e("${data.distance} -- ${data.locationFull}")
                    listTempLocation.add(entityLocation)
                }

                // map is used only for its side effects. Each relay gets a link back to its tank
                // and is flattened into one list, and the mapped result is discarded.
                data.listRelay?.map {
                    // add parent
                    it.tankEntity = data
                    listGroupByRelay.add(it)
                }
            }

            // The notify branch shows every distinct location and preselects the first, which is
            // the nearest, or null when there are none. It also clears any previously chosen
            // photo.
            if (isNotify) {
                viewModelState.value =
                    viewModelState.value.copy(
                        menuState = MenuState.NotifyAdmin,
                        sites = listTempLocation,
                        selectedSite = if (listTempLocation.isNotEmpty()) listTempLocation.first() else null,
                        selectedPhoto = null,
                        isLoading = false
                    )
            } else {
                // Keeps only relays whose isWMEnable is exactly true; null and false are both
                // dropped.
                val listRelaySupportWM = listGroupByRelay.filter {
                    it.isWMEnable == true
                }
                viewModelState.value =
                    viewModelState.value.copy(
                        menuState = MenuState.WeightsMeasures,
                        listWM = listRelaySupportWM.toMutableList(),
                        isLoading = false
                    )
            }

            // Runs in both branches, after menuState has been switched.
            updateUiTopBar()
        }
    }

    /**
     * Only codes 412 and 413 reach the state. Any other code just refreshes the top bar and leaves
     * isLoading as it is.
     */
    override fun showError(code: Int, msg: String?) {
        if (code == 412 || code == 413) {
            viewModelState.value =
                viewModelState.value.copy(isLoading = false, errorCode = code, messageError = msg)
        }
        updateUiTopBar()
    }

    /**
     * The message is ignored. errorCode is set to 1 together with isLoading, and hideLoading later
     * resets it to 0.
     */
    override fun showLoading(msg: String?) {
        viewModelState.value =
            viewModelState.value.copy(isLoading = true, errorCode = 1)
    }


    /**
     * Each log entry that has an old_value produces up to six rows, in a fixed order, one for each
     * field present in old_value. A null response or an empty log list still replaces dataLog with
     * an empty list and stops loading. For example, an old_value with pulse_rate 100 and pump_name
     * "P1" and every other field null gives two rows that share updated_at and row_num.
     */
    fun createData(response: LogsResponse?) {
        val logs = response?.logs
        val listUi = mutableListOf<LogValueEntity>()

        val keyName = response?.keysname
        if (logs?.isNotEmpty() == true) {
            for (i in logs) {
                // The old value comes from old_value, and the new value comes from the same-named
                // field on the log entry itself.
                i.old_value?.let {
                    // The numeric field is checked only for null. The string fields below use
                    // TextUtils.isEmpty, so empty strings are skipped as well.
                    if (it.pulse_rate != null) {

                        listUi.add(
                            createLog(
                                keyName?.pulse_rate,
                                it.pulse_rate.toString(),
                                i.pulse_rate?.toString(),
                                i.updated_at,
                                i.row_num
                            )
                        )
                    }

                    if (!TextUtils.isEmpty(it.pulser_model)) {
                        listUi.add(
                            createLog(
                                keyName?.pulser_model,
                                it.pulser_model.toString(),
                                i.pulser_model,
                                i.updated_at,
                                i.row_num
                            )
                        )
                    }

                    if (!TextUtils.isEmpty(it.temperature_compensation)) {
                        listUi.add(
                            createLog(
                                keyName?.temperature_compensation,
                                it.temperature_compensation,
                                i.temperature_compensation,
                                i.updated_at,
                                i.row_num
                            )
                        )
                    }


                    if (!TextUtils.isEmpty(it.pump_name)) {
                        listUi.add(
                            createLog(
                                keyName?.pump_name,
                                it.pump_name.toString(),
                                i.pump_name,
                                i.updated_at,
                                i.row_num
                            )
                        )
                    }

                    if (!TextUtils.isEmpty(it.unit_price_enabled)) {
                        listUi.add(
                            createLog(
                                keyName?.unit_price_enabled,
                                it.unit_price_enabled,
                                i.unit_price_enabled,
                                i.updated_at,
                                i.row_num
                            )
                        )
                    }

                    // A value of 0 maps to the Disable string, and any other value maps to Enable,
                    // so a null new value also shows as Enable. For example, old 1 and new 0 give
                    // the row Enable → Disable.
                    if (it.w_n_m_enabled != null) {
                        var value = FuelCloudApp.instance.currentContext.getString(R.string.Enable)
                        if (it.w_n_m_enabled == 0) {
                            value =
                                FuelCloudApp.instance.currentContext.getString(R.string.Disable)
                        }

                        var value2 =
                            FuelCloudApp.instance.currentContext.getString(R.string.Enable)
                        if (i.w_n_m_enabled == 0) {
                            value2 =
                                FuelCloudApp.instance.currentContext.getString(R.string.Disable)
                        }
                        listUi.add(
                            createLog(
                                keyName?.w_n_m_enabled,
                                value,
                                value2,
                                i.updated_at,
                                i.row_num
                            )
                        )
                    }
                }
            }
        }
        // Replaces dataLog as a whole instead of adding to it.
        viewModelState.value =
            viewModelState.value.copy(
                dataLog = listUi,
                isLoading = false
            )
    }

    /**
     * Maps one changed field into a display entity. name is the label from keysname and can be
     * null when the response has no labels.
     */
    fun createLog(
        name: String?,
        oldValue: String?,
        value_commit: String?,
        date: Long?,
        row: Int?
    ): LogValueEntity {
        val entity = LogValueEntity()
        entity.sName = name
        entity.sOldValue = oldValue
        entity.sNewValue = value_commit
        entity.sDate = date
        entity.sRow = row
        return entity
    }

    fun onSelectSite(location: LocationEntity) {
        viewModelState.value = viewModelState.value.copy(selectedSite = location)
    }

    /**
     * The selection and the loading flag are written before loadPortAuditLog, which reads
     * selectedWM from state; with the two steps swapped, the request would go out for the previous
     * relay.
     */
    fun onSelectWM(relay: RelayEntity) {
        viewModelState.value = viewModelState.value.copy(selectedWM = relay, isLoading = true)

        loadPortAuditLog()
    }

    /**
     * The bitmap is resized before it is stored, and passing null clears the photo.
     */
    fun onSelectedPhoto(photo: Bitmap?) {
        viewModelState.value =
            viewModelState.value.copy(selectedPhoto = photo?.let { FileUtils.resizeBitmapSendAdmin(it) })
    }

    fun getTmpFileUri() =
        FileUtils.getTmpFileUri(FuelCloudApp.instance, "com.forix.fuelcloud.android")

    /**
     * Offline, it only sets errorCode 413. Online, it starts loading, uses the selected site id
     * (or "" when none is selected), and saves the photo to a file on the calling thread before
     * the request is launched on the IO dispatcher. The response callback then writes the result
     * back on Main.
     */
    fun onSendToAdmin(mNotes: String?) {
        if (NetworkHelper.netAvailable) {
            viewModelState.value = viewModelState.value.copy(isLoading = true)

            val locationID = viewModelState.value.selectedSite?.id ?: ""
            val file =
                viewModelState.value.selectedPhoto?.let { photo ->
                    val path =
                        FileUtils.saveBitmapToImage(FuelCloudApp.instance, photo)
                    File(path)
                }
            DebugLog.d("url: ${file?.path}  || locationID: $locationID || note: $mNotes")
            viewModelScope.launch(Dispatchers.IO) {
                apiService.doReportProblem(
                    FuelCloudApp.instance,
                    locationID,
                    mNotes ?: "",
                    file
                ) { jsonObject ->
                    viewModelScope.launch(Dispatchers.Main) {
                        // A status of true leads to errorCode 200. status is read with getBoolean,
                        // while the error fields below use optJSONObject and optString/optInt,
                        // which give null or defaults when absent.
                        if (jsonObject?.getBoolean("status") == true) {
                            viewModelState.value =
                                viewModelState.value.copy(
                                    isLoading = false,
                                    errorCode = 200
                                )
                        } else {
                            val msg = jsonObject?.optJSONObject("error")?.optString("msg")
                            // optInt returns 0 when the error object has no code, and the copy
                            // below falls back to 0 when the error object itself is missing.
                            val code = jsonObject?.optJSONObject("error")?.optInt("code")
                            // An empty or missing message leads to errorCode 600, and any other
                            // message is shown with its own code.
                            if (TextUtils.isEmpty(msg)) {
                                viewModelState.value =
                                    viewModelState.value.copy(
                                        isLoading = false,
                                        errorCode = 600
                                    )
                            } else {
                                viewModelState.value =
                                    viewModelState.value.copy(
                                        isLoading = false,
                                        errorCode = code ?: 0,
                                        messageError = msg
                                    )
                            }
                        }
                    }
                }
            }
        } else {
            viewModelState.value =
                viewModelState.value.copy(isLoading = false, errorCode = 413)
        }
    }

    /**
     * Resets the tap counter first. On the IO dispatcher, resetChange clears both the network base
     * and the stored beta server. Otherwise a non-empty server that differs from the current base
     * is stored in both. A null or empty server with resetChange false changes neither, yet the
     * MTLS instance and the token are still cleared.
     */
    fun changeSever(server: String?, resetChange: Boolean, mContext: Context) {
        DebugLog.e("ChangeSever:$server")
        viewModelState.value = viewModelState.value.copy(countTap = 0, timeTap = 0)
        viewModelScope.launch {
            launch(Dispatchers.IO) {
                if (resetChange) {
                    NetworkModule.CHANGE_BASE = ""
                    AppSettings.instance.currentBetaServer = ""
                } else {
                    if (!server.isNullOrEmpty()) {
                        if (server != NetworkModule.CHANGE_BASE) {
                            NetworkModule.CHANGE_BASE = server
                            AppSettings.instance.currentBetaServer = server
                        }
                    }
                }
                try {
                    MTLSHelper.clearInstance()
                    UtilsSharePreference.updateFCToken(mContext, "")
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                }
            }

            // The IO job is not joined; this one-second delay is the only thing that separates it
            // from the navigation below.
            delay(1000)
            launch(Dispatchers.Main) {
                // Goes to the pumps list and clears the back stack up to that route.
                appState?.navigateToScreen(
                    route = ScreenSections.PumpsList.route,
                    clearPopUp = ScreenSections.PumpsList.route
                )
            }
            appState?.mainViewModel?.insertErrorCode()
        }
    }

    /**
     * Also resets errorCode to 0, so dismissing a modal clears whatever error was being shown.
     */
    override fun hideLoading() {
        viewModelState.value = viewModelState.value.copy(isLoading = false, errorCode = 0)
    }

    /**
     * A tap within 5 s of the previous tap adds one to the count, and a later tap restarts the
     * count at 1. The window is measured from the last tap, not the first. For example, taps at 0
     * s, 3 s and 7 s give counts 1, 2, 3, and a tap at 13 s gives 1.
     */
    fun updateClick() {
        val count = viewModelState.value.countTap
        if (viewModelState.value.timeTap > System.currentTimeMillis() - 5000) {
            viewModelState.value = viewModelState.value.copy(
                countTap = count + 1,
                timeTap = System.currentTimeMillis()
            )
        } else {
            viewModelState.value = viewModelState.value.copy(
                countTap = 1,
                timeTap = System.currentTimeMillis()
            )
        }
    }

    override fun handleLeftButtonModal(code: String) {
        hideLoading()
    }

    /**
     * Both modal buttons hide loading. The right button also opens the system app settings, but
     * only for the modal code "411".
     */
    override fun handleRightButtonModal(code: String) {
        hideLoading()
        if (code == "411") {
            openAppSettings(FuelCloudApp.instance)
        }
    }

    fun tappedContactSupport() {
        viewModelState.value = viewModelState.value.copy(menuState = MenuState.ContactSupport)
        updateUiTopBar()
    }

    /**
     * Unlike the CALL_US branch of handleClickItemMenu, this passes the caller's context to
     * callPhone.
     */
    fun tappedCallUs(mContext: Context) {
        callPhone(mContext, mContext.getString(R.string.cs_phonenumber))
    }

    /**
     * Uses a separate text-message number resource, not the call number.
     */
    fun tappedTextUs(mContext: Context) {
        textPhone(mContext, mContext.getString(R.string.text_phonenumber))
    }

    /**
     * Returns the outlined back icon for more support and contact support, and the plain back icon
     * for weights and measures and notify admin. For any other state it returns 0, which is not a
     * valid drawable id.
     */
    fun getBackIconMenu(): Int {
        return when (viewModelState.value.menuState) {
            MenuState.MoreSupport -> {
                R.drawable.ic_navigation_back_while_outline
            }

            MenuState.ContactSupport -> {
                R.drawable.ic_navigation_back_while_outline
            }

            MenuState.WeightsMeasures -> {
                R.drawable.ic_navigation_back
            }

            MenuState.NotifyAdmin -> {
                R.drawable.ic_navigation_back
            }

            else -> 0
        }
    }
}
