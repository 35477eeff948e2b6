/*
 * Drives a screen where the user picks a vehicle or a tank as the target. All screen state lives
 * in one Compose state holding SelectTargetData, and methods update it by assigning modified
 * copies. A target can be typed, searched from the keyboard or scanned. Scans are matched against
 * lists already held in the state first, and only go to apiService searches when nothing matches.
 * Search results go through SelectTargetData helpers that take appDatabase and a ResponseSelect
 * callback, and the callbacks switch to the main dispatcher before touching state. A chosen target
 * passes a limits or product check, is stored in UserRepository.mCurrentTargetPump, and the screen
 * navigates onward; dialogs raised through errorCode are answered in hideDialog.
 */
package android.fuelcloud.com.anonymusflow.selecttarget.model

import android.content.Context
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.selecttarget.data.SelectTargetData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.openAppSettings
import android.fuelcloud.com.utils.playSoundVibration
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectTargetViewModel: BaseViewModel() {
    /**
     * The starting state is read from UserRepository when the view model is built; tankLogin is
     * null when there is no current relay login.
     */
    val viewModelState = mutableStateOf(SelectTargetData(
        driverLogin = UserRepository.driverTankLogin,
        selectVehicle = UserRepository.showVehicle,
        showScan = UserRepository.showScan,
        tankLogin = UserRepository.mCurrentRelayLogin?.tankEntity))

    init {
        // In tank mode, isInitial=true leaves the constructed state alone if cached transfer tanks
        // exist, and otherwise fetches tanks or marks the screen offline. Vehicle mode clears
        // errorCode and mTargetSelect, which opens the scan gate in onScanCode.
        if (!viewModelState.value.selectVehicle) {
            onSelectTankTransfer(true)
        }else{
            viewModelState.value = viewModelState.value.copy(errorCode = 0, mTargetSelect = null)
        }
        // Runs after either branch. An auto-selected vehicle is chosen at once, with no sound, and
        // passes the SelectTarget route on as clearSelectTarget for navigation.
        viewModelState.value.autoSelectVehicle()?.let { vehicle ->
            onSelectVehicle(vehicle, FuelCloudApp.instance, false, ScreenSections.SelectTarget.route)
        }
    }

    fun onVehicleTarget() {
        DebugLog.e("onSelectVehicle")
        // Switching to vehicle mode drops the list to null rather than empty, along with the
        // search text and any selected target.
        viewModelState.value = viewModelState.value.copy(selectVehicle = true, valueSearch = "", vehicleList = null, mTargetSelect = null)
    }

    fun onTankTarget() {
        DebugLog.e("onSelectTank")
        onSelectTankTransfer(false)
    }

    /**
     * When cached tanks exist, isInitial only decides whether the state is reset. Without a cache,
     * both init and the tank button fetch or mark offline.
     */
    fun onSelectTankTransfer(isInitial: Boolean) {
        if (!UserRepository.currentTanksTransfer.isNullOrEmpty() ) { // Check if tank list is null or empty
            if (!isInitial)
                viewModelState.value = viewModelState.value.copy(selectVehicle = false, tankList = null, mTargetSelect = null, valueSearch = "")
        } else { // If Tank is null, then call API to fetch the tanks
            if (NetworkHelper.netAvailable) {
                // Online, errorCode 1 is set and an unfiltered tank search starts; its result is
                // cached in arrayTankTransfer because the search value is empty and it is not a
                // scan. Offline, an empty list with errorCode 0 is shown.
                viewModelState.value = viewModelState.value.copy(selectVehicle = false, tankList = null, mTargetSelect = null, errorCode = 1, valueSearch = "")
                searchTank("", isScan = false)
            } else {
                viewModelState.value = viewModelState.value.copy(selectVehicle = false, tankList = null, mTargetSelect = null, errorCode = 0, valueSearch = "")
            }
        }
    }

    fun onSearchValue(valueSearch: String) {
        DebugLog.e("onSearchValue:$valueSearch")
        // Typing replaces both lists with empty ArrayLists instead of filtering them here.
        viewModelState.value = viewModelState.value.copy(
            valueSearch = valueSearch,
            vehicleList = ArrayList(),
            tankList = ArrayList()
        )
    }

    override fun onClickBack() {
        super.onClickBack()
    }

    /**
     * Scans are accepted only while errorCode is 0 and no target is set. A scan arriving while a
     * search is running (errorCode 1) or a dialog is showing is dropped and only logged. A local
     * match is tried first, and a server search with isScan=true runs only when nothing matches
     * locally.
     */
    val onScanCode: (String) -> Unit = { value ->
        if (viewModelState.value.errorCode == 0 && viewModelState.value.mTargetSelect == null) {
            if (viewModelState.value.selectVehicle) {
                val getVehicleScanFromAll = viewModelState.value.getVehicleScan(value)
                if (getVehicleScanFromAll.isNotEmpty()) {
                    handleVehicleScan(getVehicleScanFromAll, value)
                } else {
                    searchVehicle(value, true)
                }
            } else {
                val getVehicleScanFromAll = viewModelState.value.getTankScan(value)
                if (getVehicleScanFromAll.isNotEmpty()) {
                    handleTankScan(getVehicleScanFromAll, value)
                } else {
                    searchTank(value, isScan = true)
                }
            }
        } else {
            DebugLog.e("errorCode:${viewModelState.value.errorCode} ||TargetNull:${viewModelState.value.mTargetSelect == null}")
        }
    }

    /**
     * One match selects the vehicle with playSound=true and no clearSelectTarget, so the success
     * sound comes after the limits check. Several matches give failure feedback, show them with
     * the scanned value as the search text, and close the scanner.
     */
    fun handleVehicleScan(getVehicleScanFromAll: ArrayList<VehicleEntity>, value: String) {
        if (getVehicleScanFromAll.size == 1) {
            getVehicleScanFromAll[0].let { onSelectVehicle(it, FuelCloudApp.instance, true, null) }
        } else {
            playSoundVibration(FuelCloudApp.instance, false)
            viewModelState.value = viewModelState.value.copy(vehicleList = getVehicleScanFromAll, valueSearch = value, showScan = false)
        }
    }

    fun handleTankScan(getVehicleScanFromAll: ArrayList<TankEntity>, value: String) {
        if (getVehicleScanFromAll.size == 1) {
            // Unlike the vehicle path, success feedback plays before onSelectTank. It therefore
            // sounds even when checkDifferentProduct then raises error 22.
            playSoundVibration(FuelCloudApp.instance, true)
            getVehicleScanFromAll[0].let { onSelectTank(it, FuelCloudApp.instance) }
        } else {
            playSoundVibration(FuelCloudApp.instance, false)
            viewModelState.value = viewModelState.value.copy(tankList = getVehicleScanFromAll, valueSearch = value, showScan = false)
        }
    }

    /**
     * Toggles the scanner and clears the search text in both directions.
     */
    val onShowScan = {
        if (viewModelState.value.showScan) {
            viewModelState.value =
                viewModelState.value.copy(valueSearch = "", showScan = false)
        } else {
            viewModelState.value =
                viewModelState.value.copy(valueSearch = "", showScan = true)
        }
    }

    fun checkCameraPermission(granted: Boolean) {
        if (!granted) {
            // A denied permission closes the scanner and sets errorCode 115; hideDialog's
            // rightCode "115" branch later opens the app settings.
            viewModelState.value = viewModelState.value.copy(showScan = false, errorCode = 115)
        }
    }

    /**
     * The network is checked before the request. On failure it is checked again, which decides
     * between the offline codes and the server's error.
     */
    val searchVehicle: (String, Boolean) -> Unit = { value: String, isScan: Boolean ->
        val netAvailable = NetworkHelper.netAvailable
        if (netAvailable) {
            // errorCode 1 closes onScanCode's gate until a result or error replaces it.
            viewModelState.value = viewModelState.value.copy(valueSearch = value, errorCode = 1, messageError = "")
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    // Runs on the IO dispatcher. The driver, tank and company ids come from the
                    // state and may be null.
                    val response = apiService.doSearchVehicle(viewModelState.value.driverLogin?.id, viewModelState.value.tankLogin?.id, value, viewModelState.value.driverLogin?.companyID, isScan)
                    if (response.status == StatusApi.SUCCESS) {
                        // State changes wait for updateListVehicleLocal to call onSuccess, which
                        // hops back to Main.
                        viewModelState.value.updateListVehicleLocal(appDatabase, response.data, value, isScan, object :
                            ResponseSelect<ArrayList<VehicleEntity>> {
                            override fun onSuccess(listData: ArrayList<VehicleEntity>) {
                                viewModelScope.launch(Dispatchers.Main) {
                                // Branches on the server response size, not on listData. A single
                                // hit is selected with isScan as playSound, and errorCode stays 1
                                // until onSelectVehicle's outcome replaces it. Otherwise listData
                                // is shown and errorCode is reset to 0; only scans get failure
                                // feedback.
                                if (response.data?.size == 1) {  // Vehicle is found, so don't show the list
                                    response.data?.get(0)?.let {
                                        onSelectVehicle(it, FuelCloudApp.instance, isScan)
                                    }
                                } else {
                                    // list number of vehicles
                                    viewModelState.value = viewModelState.value.copy(showScan = false, vehicleList = listData, errorCode = 0)
                                    if (isScan) {
                                        playSoundVibration(FuelCloudApp.instance, false)
                                    }
                                }
                                }
                            }
                        })
                    } else { // When API fails (eg. Vehicle or Tank not found) show error message
                        // Scans always get failure feedback. If the network dropped during the
                        // request, scans get 600 and typed searches get 408 with the value kept.
                        // Otherwise the server's code is used, falling back to 0 when absent,
                        // together with its message.
                        withContext(Dispatchers.Main) {
                        if (isScan) {
                            playSoundVibration(FuelCloudApp.instance, false)
                        }
                        if (!NetworkHelper.netAvailable) {
                            if (isScan){
                                viewModelState.value = viewModelState.value.copy(errorCode = 600)
                            }else{
                                viewModelState.value = viewModelState.value.copy(errorCode = 408, valueSearch = value)
                            }
                        } else {
                            viewModelState.value = viewModelState.value.copy(errorCode = response.error?.code ?: 0, messageError = response.error?.msg)
                        }
                        }
                    }
                }
            }
        } else {
            // Same offline codes as the failure path, but no request is sent.
            if (isScan){
                viewModelState.value = viewModelState.value.copy(errorCode = 600)
            }else{
                viewModelState.value = viewModelState.value.copy(errorCode = 408, valueSearch = value)
            }
        }
    }

    fun onSelectVehicle(vehicle: VehicleEntity, mContext: Context, playSound: Boolean = false, clearSelectTarget: String? = null) {
        // The sentinel ids turn the row into a typed search using the vehicle's name.
        if (vehicle.id == "show_search_button"
                || vehicle.id == "show_search_text") {
            searchVehicle(vehicle.name, false)
        }else{
            // SUCCESS continues to showAdditions, HITLIMITS sets 116 and COMPANY_HITLIMITS sets
            // 11002; any other result leaves the state unchanged. When playSound is set, success
            // feedback plays whatever the result.
            viewModelState.value.checkNearHitLimits(mContext) { error, msg, type ->
                if (error == ResponseError.SUCCESS) {
                    showAdditions(vehicle = vehicle, clearSelectTarget = clearSelectTarget)
                } else if (error == ResponseError.HITLIMITS) {
                    viewModelState.value = viewModelState.value.copy(errorCode = 116, messageError = msg)
                }else if (error == ResponseError.COMPANY_HITLIMITS) {
                    viewModelState.value = viewModelState.value.copy(errorCode = 11002, messageError = msg)
                }
                if (playSound) {
                    playSoundVibration(mContext, true)
                }
            }
        }
    }

    /**
     * Records the target, preferring vehicle when both are given. checkShowAdditions receives only
     * the vehicle, so a tank selection passes null. For example, choosing a tank stores the tank
     * in mCurrentTargetPump and calls checkShowAdditions(null) to pick Additional or Activate.
     */
    fun showAdditions(vehicle: VehicleEntity? = null, tankEntity: TankEntity? = null, clearSelectTarget: String? = null) {
        DebugLog.writeInstabugLog("Target:${(vehicle?.toString() ?: tankEntity?.toString())}")
        viewModelScope.launch(Dispatchers.Main) {
            UserRepository.mCurrentTargetPump = vehicle ?: tankEntity
            if (viewModelState.value.checkShowAdditions(vehicle)) {
                appState?.navigateToScreen(ScreenSections.Additional.route, clearSelectTarget)
            } else {
                appState?.navigateToScreen(ScreenSections.Activate.route, clearSelectTarget)
            }
            // After a 200 ms delay it clears errorCode, the search text and both lists, so the
            // reset happens after navigation has been requested.
            delay(200)
            viewModelState.value = viewModelState.value.copy(errorCode = 0, valueSearch = "", vehicleList = null, tankList = null)
        }
    }

    fun pressSearchKeyBoard(searchValue: String) {
        // Vehicle mode sets errorCode 25 instead of searching when checkShowRequiredSearch is
        // true; tank mode always searches.
        if (viewModelState.value.selectVehicle) {
            if (viewModelState.value.checkShowRequiredSearch()) {
                viewModelState.value =
                    viewModelState.value.copy(errorCode = 25)
            } else {
                searchVehicle(searchValue, false)
            }
        } else {
            searchTank(searchValue, isScan = false)
        }
    }

    fun searchTank(searchValue: String, isScan: Boolean) {
        viewModelState.value = viewModelState.value.copy(valueSearch = searchValue, errorCode = 1, messageError = "")
        // Unlike searchVehicle, the request goes through BaseViewModel.exec with a progress bar;
        // errorCode 1 again closes the scan gate meanwhile.
        exec(showLoading = LoadingType.ProgressBar, func = {
            apiService.doSearchTank(viewModelState.value.driverLogin?.id,
                viewModelState.value.tankLogin?.id, searchValue, viewModelState.value.driverLogin?.companyID,
                isScan, it)
        }, callback = {
            if (it.status == StatusApi.SUCCESS) {
                // The state is updated only after updateTankSearchLocal reports success, and that
                // callback moves to Main.
                viewModelState.value.updateTankSearchLocal(appDatabase, it.data?.listTank, searchValue, isScan, object : ResponseSelect<ArrayList<TankEntity>> {
                    override fun onSuccess(responseUpdate: ArrayList<TankEntity>) {
                        viewModelScope.launch(Dispatchers.Main) {
                            // For one tank, a scan plays success feedback, while a typed search
                            // shows the one-entry list. The tank is selected only when the search
                            // value is not empty. So the unfiltered fetch from
                            // onSelectTankTransfer shows a single tank without selecting it.
                            if (it.data?.listTank?.size == 1) { // Exactly one tank found: select it when a search value was given
                                if (isScan) {
                                    playSoundVibration(FuelCloudApp.instance, true)
                                }else{
                                    viewModelState.value = viewModelState.value.copy(showScan = false, tankList = responseUpdate, errorCode = 0)
                                }
                                if (searchValue.isNotEmpty()) {
                                    it.data?.listTank?.get(0)?.let { tank ->
                                        onSelectTank(tank, FuelCloudApp.instance)
                                    }
                                }
                            } else {
                                // With zero or several tanks, the list is shown and errorCode
                                // returns to 0; only scans get failure feedback.
                                if (isScan) {
                                    playSoundVibration(FuelCloudApp.instance, false)
                                }
                                viewModelState.value = viewModelState.value.copy(showScan = false, tankList = responseUpdate, errorCode = 0)
                            }
                            // Only the unfiltered, non-scan fetch is cached, keyed by user and
                            // relay. For example, userIDActivate 7 and relayIDActivate 3 give the
                            // key "7-3".
                            if (searchValue.isEmpty() && !isScan) {
                                it.data?.listTank?.let { listTank ->
                                    UserRepository.arrayTankTransfer["${UserRepository.userIDActivate}-${UserRepository.relayIDActivate}"] = listTank
                                }
                            }
                        }
                    }
                })
            } else {
                // Mirrors searchVehicle's failure handling: offline scans get 600, offline typed
                // searches get 408 with the value kept, and otherwise the server's code or 0 is
                // used.
                viewModelScope.launch(Dispatchers.Main) {
                    if (isScan) {
                        playSoundVibration(FuelCloudApp.instance, false)
                    }
                    if (!NetworkHelper.netAvailable) {
                        if (isScan){
                            viewModelState.value = viewModelState.value.copy(errorCode = 600)
                        }else{
                            viewModelState.value = viewModelState.value.copy(errorCode = 408, valueSearch = searchValue)
                        }
                    } else {
                        viewModelState.value = viewModelState.value.copy(errorCode = it.error?.code ?: 0, messageError = it.error?.msg)
                    }
                }
            }
        }, null, true, false)
    }

    /**
     * Only 412 is handled. It becomes 600 while the scanner is open and 408 otherwise; any other
     * code leaves the state unchanged.
     */
    override fun showError(errorCode: Int, errorMessage: String?) {
        if (errorCode == 412) {
            if (viewModelState.value.showScan) { // If scanner is open
                viewModelState.value = viewModelState.value.copy(errorCode = 600)
            } else {
                viewModelState.value = viewModelState.value.copy(errorCode = 408)
            }
        }
    }

    fun onSelectTank(tankEntity: TankEntity, mContext: Context) {
        // Sentinel rows start a typed tank search with the row's name, or an empty string when the
        // name is null.
        if (tankEntity.id == "show_search_button" || tankEntity.id == "show_search_text") {
            searchTank(tankEntity.name?:"", isScan = false)
        } else {
            val tankError = viewModelState.value.checkDifferentProduct(tankEntity, mContext)
            if (tankError != null) {
                // The tank is kept in tankSelect so that confirming dialog 22 in hideDialog can
                // continue with it.
                viewModelState.value = viewModelState.value.copy(errorCode = 22, messageError = tankError, tankSelect = tankEntity)
            }else{
                showAdditions(tankEntity = tankEntity)
            }
        }
    }

    fun hideDialog(leftCode: String? = null, rightCode: String? = null) {
        DebugLog.e("hideDialog- leftCode:$leftCode ||RightCode:$rightCode")
        // rightCode is checked first (22, 3001, 115), then leftCode 408, and anything else falls
        // to the generic reset. Confirming 22 clears the error and proceeds with the stored
        // tankSelect.
        if (rightCode == "22") {
            viewModelState.value = viewModelState.value.copy(mTargetSelect = null, messageError = null, errorCode = 0)
            viewModelState.value.tankSelect?.let {
                showAdditions(tankEntity = it)
            }
        } else if (rightCode == "3001") {
            // Navigates to Menu without changing the state.
            appState?.navigateToScreen(ScreenSections.Menu.route)
        } else if (rightCode == "115") {
            // Clears the dialog before opening the settings screen.
            viewModelState.value = viewModelState.value.copy(errorCode = 0, messageError = null, mTargetSelect = null)
            openAppSettings(FuelCloudApp.instance)
        } else if (leftCode == "408") {
            if (viewModelState.value.selectVehicle) {
                if (viewModelState.value.vehicleList?.size == 1) {
                    if (viewModelState.value.vehicleList?.first()?.id == "show_search_button"){
                        viewModelState.value = viewModelState.value.copy(showScan = false, vehicleList = viewModelState.value.updateVehicleSearch(null), errorCode = 0)
                    }else {
                        viewModelState.value = viewModelState.value.copy(showScan = false, errorCode = 0)
                    }
                } else {
                    viewModelState.value = viewModelState.value.copy(showScan = false, errorCode = 0)
                }
            } else {
                if (viewModelState.value.tankList?.size == 1) {
                    if (viewModelState.value.tankList?.first()?.id == "show_search_button"){
                        viewModelState.value = viewModelState.value.copy(showScan = false, tankList = viewModelState.value.updateTankSearch(null), errorCode = 0)
                    }else {
                        viewModelState.value = viewModelState.value.copy(showScan = false, errorCode = 0)
                    }
                } else {
                    viewModelState.value = viewModelState.value.copy(showScan = false, errorCode = 0)
                }
            }
        } else {
            // Any other dismissal clears errorCode, the message and mTargetSelect, which reopens
            // the scan gate.
            viewModelState.value = viewModelState.value.copy(errorCode = 0, messageError = null, mTargetSelect = null)
        }
    }
}
