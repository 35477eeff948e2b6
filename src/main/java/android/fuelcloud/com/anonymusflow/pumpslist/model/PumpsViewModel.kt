/*
 * Drives the pump list screen: it loads the tank list from the server, falls back to relays stored
 * in the local database when the network is unavailable, and handles relay taps by either setting
 * a blocking error code or calling relayConnectWifi. All screen data lives in viewModelState,
 * changed through update with copy; errorCode is set to 1 when a load starts and back to 0 when a
 * server or database result arrives. A load runs refreshTankList, then callApiTankList and exec,
 * with handelRetryCallApi re-entering callApiTankList, and the result returns through a
 * ResponseGetTankList callback. Reloads are started by network changes, by updateStatus when
 * in-use pumps drop to zero, and by checkAutoScanSSID when a scan finds a changed device list.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.model

import android.content.Context
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.TankFC
import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.anonymusflow.pumpslist.data.PumpsListDataPumps
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PrinterRepository
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.FirebaseUtil
import android.fuelcloud.com.utils.canGetLocation
import android.fuelcloud.com.utils.disConnectWifi
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.fcdevices.FCDeviceScan
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.interfaces.ResponseGetTankList
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.compareJsonArraysIgnoringOrder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class PumpsViewModel : BasePumpListViewModel(ScreenSections.PumpsList) {
    init {
        DebugLog.e("PumpsViewModel Init")
        // The route and the right-hand button are set as soon as the view model is built, so the
        // main view model shows controls for this screen before any data loads.
        currentRoute = ScreenSections.PumpsList.route
        appState?.mainViewModel?.updateButtonRight()
    }

    /**
     * Applying a filter also clears errorCode and closes the filter panel in one update, then
     * stores the filter in AppSettings so refreshTankList can read it back from
     * AppSettings.filterData.
     */
    val onFilterApply: (FilterData) -> Unit = { filterData ->
        viewModelState.update {
            it.copy(
                errorCode = 0,
                showFilter = false,
                filterData = filterData
            )
        }
        AppSettings.instance.updateFilterTank(filterData)
    }

    override fun networkChange(status: Boolean) {
        super.networkChange(status)
        try {
            // The old status is read before the update, so a reload happens only on a real change:
            // for example, false then true reloads, while a repeated true does nothing.
            val isAvailable = viewModelState.value.networkStatus
            viewModelState.update { it.copy(networkStatus = status) }
            if (isAvailable != status && viewModelState.value.availableRefresh()) {
                // The API server is reset before the reload so the new request starts after the
                // connection change.
                resetApiServer()
                refreshTankList()
            }
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
    }

    override fun refreshData() {
        super.refreshData()
        // Every generic refresh also reloads the tank list after the base class work.
        refreshTankList()
    }

    fun updateStatus(mContext: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // With errorCode 105, a later call that finds location available clears the code and
            // reloads; while location stays unavailable, the else branch counts pumps in use
            // instead.
            if (viewModelState.value.errorCode == 105 && canGetLocation(
                    mContext
                )
            ) {
                viewModelState.update { it.copy(errorCode = 0) }
                refreshData()
            } else {
                FuelCloudApp.instance.pumpService?.getAllPumps()
                    ?.let { listPump ->
                        val listInUse = listPump.filter {
                            // A pump counts as in use while it is pumping or still holds at least
                            // one transaction.
                            it.pumpActivateEntity.isPumping
                                    || it.pumpActivateEntity.listTransaction.size > 0
                        }
                        val countInUse = listInUse.size
                        val countActivate = viewModelState.value.countPumpActivate
                        // State and follow-up work change only when the count differs from the
                        // stored one, so repeated calls with the same count do nothing.
                        if (countActivate != countInUse) {
                            viewModelState.update {
                                it.copy(
                                    countPumpActivate = countInUse,
                                )
                            }
                            // Reached when the last pump in use finishes: for example, a stored
                            // count of 2 and a new count of 0 reloads the list and disconnects
                            // Wi-Fi; going from 0 to 1 only stores the new count.
                            if (countInUse == 0 && countActivate > 0 && viewModelState.value.availableRefresh()) {
                                refreshData()
                                viewModelScope.launch(Dispatchers.Main) {
                                    // The disconnect is launched on the main dispatcher, apart
                                    // from the IO coroutine this check runs in.
                                    disConnectWifi(FuelCloudApp.instance)
                                }
                            }
                            DebugLog.i("checkPumpInUse:" + listPump.size)
                        }
                    }
                // The Wi-Fi scan check runs on every pass of the else branch, whether or not the
                // count changed.
                checkAutoScanSSID()
            }
        }
    }

    fun showPumpInUse() {
        appState?.navigateToScreen(ScreenSections.PumpInUse.route)
        // After opening the pumps-in-use screen, the main view model is told to allow a return to
        // this list.
        appState?.mainViewModel?.enableReturnToPumpList()
    }

    fun refreshTankList(listSSID: JSONArray? = null) {
        // A null main view model makes downloadOSProgress() yield null, which is not false, so no
        // load starts then, nor while the OS download runs.
        if (viewModelState.value.availableRefresh() && appState?.mainViewModel?.downloadOSProgress() == false) {
            // This update must come before callApiTankList, which sends
            // viewModelState.value.listFCDevice to the server; a passed list of SSIDs replaces the
            // fresh BLE scan.
            viewModelState.update {
                it.copy(
                    errorCode = 1,
                    messageLoading = "",
                    filterData = AppSettings.filterData,
                    timeStartScan = System.currentTimeMillis(),
                    listFCDevice = listSSID ?: FCDeviceScan.getListBluetoothBLE()
                )
            }
            callApiTankList(object : ResponseGetTankList {
                override fun response(
                    status: ResponseError, code: Int?,
                    msg: String?, listSuccess: List<TankFC>?
                ) {
                    if (status == ResponseError.NETWORK_ERROR) { //Load from DB
                        viewModelScope.launch(Dispatchers.IO) {
                            // Relays and locked relays are read on IO; the state is then written
                            // on the main dispatcher.
                            val listTank = appDatabase.relayDao().getAllRelay()
                            val listReplayBooked = appDatabase.relayDao().getRelaysLock()
                            launch(Dispatchers.Main) {
                                viewModelState.update {
                                    it.copy(
                                        errorCode = 0,
                                        messageLoading = "",
                                        listTankOnline = null,
                                        listRelayOffline = listTank,
                                        listRelayLock = listReplayBooked,
                                        networkStatus = false,
                                        countSSIDs = 0,
                                    )
                                }
                                // Pump resume or recovery is checked only after the offline list
                                // is in state.
                                appState?.mainViewModel?.checkResumeOrRecoverPump()
                                // A phone that came online while the stored list was read had its
                                // network change refused (this load was running), so the list is
                                // loaded from the server now.
                                if (NetworkHelper.netAvailable) refreshTankList()
                            }
                        }
                    } else if (status == ResponseError.SUCCESS) {
                        viewModelScope.launch(Dispatchers.IO) {
                            // Locked relays are read before the insert so each incoming relay can
                            // copy its stored timerLock; a relay with no stored lock gets 0.
                            val listReplayBooked = appDatabase.relayDao().getRelaysLock()
                            // The tanks' relays are kept for the offline list and the pumps in use; a
                            // locked relay keeps its lock.
                            appDatabase.relayDao().insertAll(listSuccess.orEmpty().flatMap { tank ->
                                tank.listRelay.orEmpty().onEach { relay ->
                                    relay.tankEntity = tank
                                    // Each relay is linked to its parent tank object and tank id
                                    // before the insert.
                                    relay.tankID = tank.id
                                    relay.timerLock = listReplayBooked.firstOrNull { it.relayId == relay.relayId }?.timerLock ?: 0
                                }
                            })
                            // This state write is launched, so the calls below run on IO without
                            // waiting for it.
                            launch(Dispatchers.Main) {
                                viewModelState.update {
                                    it.copy(
                                        errorCode = 0,
                                        messageLoading = "",
                                        listTankOnline = listSuccess,
                                        listRelayOffline = null,
                                        listRelayLock = listReplayBooked,
                                        networkStatus = true,
                                        countSSIDs = 0,
                                    )
                                }
                            }
                            appState?.mainViewModel?.checkResumeOrRecoverPump()
                            // A pending beta OS download is fetched only after a successful tank
                            // load.
                            if (appState?.mainViewModel?.waitingDownloadBeta == true)
                                appState?.mainViewModel?.getGetBetaOS()
                        }
                    } else {
                        viewModelScope.launch(Dispatchers.Main) {
                            viewModelState.update {
                                // Any other status shows the returned code, or 0 when none came,
                                // with its message, and clears both lists.
                                it.copy(
                                    errorCode = code ?: 0,
                                    messageLoading = msg,
                                    listTankOnline = null,
                                    listRelayOffline = null,
                                    networkStatus = true,
                                    countSSIDs = 0,
                                )
                            }
                        }
                    }
                    // These two calls run right after the branch coroutines are launched, before
                    // their database work and state writes finish.
                    checkPumpNeedToRemove()
                    FireBaseTraceEvent.stopTrace(FireBaseEvent.APP_START)
                }
            })
        }
    }

    /**
     * Writes the code and message into the state that the screen reads.
     */
    override fun showError(errorCode: Int, errorMgs: String?) {
        viewModelState.update {
            it.copy(
                errorCode = errorCode,
                messageLoading = errorMgs
            )
        }
    }

    fun filtersRelay() {
        viewModelState.update { it.copy(showFilter = true) }
    }

    //Force scan ssid filter
    fun checkAutoScanSSID() {
        // A scan is considered only when no load or error is showing (errorCode 0) and no modal
        // progress is open.
        if (viewModelState.value.errorCode == 0 &&
            appState?.mainViewModel?.showModalProgress() == false
        ) {
            // diff is in milliseconds and is truncated to whole seconds: 29,999 ms gives 29 and
            // skips, 30,000 ms gives 30 and scans.
            val diff = System.currentTimeMillis() - viewModelState.value.timeStartScan
            val waitMinute = TimeUnit.MILLISECONDS.toSeconds(diff)
            if (waitMinute >= 30 && viewModelState.value.availableRefresh()) {
                // The timer restarts before scanning, so calls within the next 30 seconds do not
                // start a second scan.
                viewModelState.update {
                    it.copy(
                        timeStartScan = System.currentTimeMillis(),
                    )
                }
                PrinterRepository.scanWifiAround(FuelCloudApp.instance.currentContext,
                    object : ResponseSelect<Any?> {
                        override fun onSuccess(data: Any?) {
                        // Only a true result from the scan is handled; any other value leaves the
                        // state unchanged.
                        if (data == true) {
                            val list1 = viewModelState.value.listFCDevice
                            val list2 = FCDeviceScan.getListBluetoothBLE()
                            // The reload happens on the second scan in a row that finds a device
                            // list different from the one last sent: the first mismatch only
                            // raises countSSIDs from 0 to 1.
                            if (list1?.compareJsonArraysIgnoringOrder(list2) == false) {
                                val counter = viewModelState.value.countSSIDs + 1
                                DebugLog.e("Counter:$counter")
                                if (counter >= 2) {
                                    // refreshTankList sends list2 and its response resets
                                    // countSSIDs to 0.
                                    refreshTankList(list2)
                                } else {
                                    viewModelState.update { state ->
                                        state.copy(
                                            countSSIDs = counter,
                                        )
                                    }
                                }
                            } else {
                                // A list that matches again restarts the 30-second timer without
                                // touching countSSIDs.
                                viewModelState.update { state ->
                                    state.copy(
                                        timeStartScan = System.currentTimeMillis(),
                                    )
                                }
                            }
                        }
                        }
                    })
            }
        }
    }

    fun onFilterCancel() {
        viewModelState.update { it.copy(showFilter = false) }
    }

    fun onRelaySelect(relaySelect: RelayEntity, mContext: Context) {
        // The tapped relay is stored in UserRepository before any checks, so every branch below,
        // the product list included, sees it.
        UserRepository.mRelaySelect = relaySelect
        FirebaseUtil.logUserTap("Select Relay:" + relaySelect.name)
        // The normal path needs no time lock and a relay that inActivateRelay() does not report as
        // inactive.
        if (relaySelect.getTimeLockRelay() == 0L && !relaySelect.inActivateRelay()) {
            // Only two or more products open the product list; a null list, an empty list or
            // exactly one product goes on to connect.
            if (!relaySelect.listProductLCR.isNullOrEmpty() &&
                (relaySelect.listProductLCR?.size ?: 1) != 1
            ) {
                appState?.navigateToScreen(ScreenSections.ProductList.route)
                return
            }
            viewModelScope.launch(Dispatchers.IO) {
                // Old activation records for this relay are deleted on IO while the connection
                // starts, without waiting for the delete.
                appDatabase.pumpActivateDao().deleteByRelayID(relaySelect.relayId)
            }
            viewModelState.update {
                it.copy(
                    selectedRelay = relaySelect
                )
            }
            DebugLog.writeInstabugLog("onRelaySelect - TimeLockRelay:" + relaySelect.relayId)
            relayConnectWifi(mContext, relaySelect)
        } else {
            //Show Error
            if (relaySelect.getTimeLockRelay() > 0) { //Show Lock
                UserRepository.mRelaySelect = relaySelect
                viewModelState.update {
                    it.copy(
                        errorCode = 5,
                        selectedRelay = relaySelect
                    )
                }
            } else if (relaySelect.tankEntity?.subscription == 0) {
                viewModelState.update {
                    it.copy(
                        errorCode = 100,
                        selectedRelay = relaySelect
                    )
                }
            } else if (relaySelect.tankEntity?.status == 0) {
                viewModelState.update {
                    it.copy(
                        errorCode = 102,
                        selectedRelay = relaySelect
                    )
                }
            } else {
                // Reached when inActivateRelay() is true, or the lock is not zero and not
                // positive, and the tank's subscription and status are not 0.
                viewModelScope.launch(Dispatchers.IO) {
                    appDatabase.pumpActivateDao().deleteByRelayID(relaySelect.relayId)
                    // Here a nonzero lock can only be below zero; it is reset to 0 in the object,
                    // in the shared relay list, in AppSettings and in the database.
                    if (relaySelect.getTimeLockRelay() != 0L) {
                        relaySelect.timerLock = 0L
                        UserRepository.listRelay.value?.firstOrNull { it.relayId == relaySelect.relayId }
                            ?.let {
                                it.timerLock = 0
                            }
                        AppSettings.instance.setReplayLockCount(relaySelect.relayId, 0)
                        appDatabase.relayDao().insertRelay(relaySelect)
                    }
                }
                DebugLog.writeInstabugLog("onRelaySelect - Relay Lock:" + relaySelect.relayId)
                // The connection starts while the IO coroutine above may still be running.
                relayConnectWifi(mContext, relaySelect)
            }
        }
    }

    fun updateStatusScreen(event: Lifecycle.Event) {
        viewModelState.update {
            it.copy(
                screenStopOrDestroy = event == Lifecycle.Event.ON_DESTROY || event == Lifecycle.Event.ON_STOP
            )
        }
    }

    fun getOnePumpRelay(): RelayEntity? {
        val relayID = AppSettings.onePumpModeID
        // An empty id returns null; a null id goes on to the search, where it matches a relay
        // whose relayId is null.
        if (relayID?.isEmpty() == true) return null
        val list = uiState.value
        // The relay is taken from the shown list only when the UI state is PumpsListDataPumps;
        // otherwise the result is null.
        if (list is PumpsListDataPumps) {
            return list.relayShow.find { it.relayId == relayID }
        }
        return null
    }

    override fun checkLoginSuccess(tankData: UserEntity?) {
        super.checkLoginSuccess(tankData)
        // After a successful login the main view model is made to recheck pump status with isForce
        // set.
        appState?.mainViewModel?.checkPumpStatus(isForce = true)
    }

    override fun checkLCRShift(listData: JSONObject?) {
        super.checkLCRShift(listData)
        appState?.mainViewModel?.checkLCRShift()
    }

    override fun startCheckDownloadOS() {
        super.startCheckDownloadOS()
        // An open filter panel is closed when the OS download check starts.
        if (viewModelState.value.showFilter) {
            onFilterCancel()
        }
    }

    fun callApiTankList(callBack: ResponseGetTankList, retryNo: Int = 0) {
        // Without network the callback gets NETWORK_ERROR at once, and refreshTankList then loads
        // the stored relays.
        if (NetworkHelper.netAvailable) {
            exec(
                LoadingType.None,
                {
                    // exec hands the location in as it; the device list is read from state at
                    // request time.
                    apiService.getTankList(
                        path = AppSettings.instance.pathTankList,
                        location = it,
                        listSSID = viewModelState.value.listFCDevice
                    )
                },
                { response ->
                    DebugLog.e("API Tank List Response:" + response.status)
                    if (response.status == StatusApi.SUCCESS) {
                        callBack.response(
                            ResponseError.SUCCESS, 0, "",
                            (response.data as TankListResponse?)?.listTank
                        )
                    } else if (
                        response.status == StatusApi.ERROR_SERVER
                        || (response.error?.code != null && response.error?.code == 701)
                    ) {
                        handelRetryCallApi(callBack, retryNo)
                    } else {
                        callBack.response(
                            ResponseError.FAILED, response.error?.code
                                ?: 407,
                            response.error?.msg ?: "", null
                        )
                    }
                },
                { msgError, codeError ->
                    if (codeError == 701 || codeError == 405) {
                        handelRetryCallApi(callBack, retryNo)
                    } else {
                        showError(codeError ?: 0, msgError)
                        checkPumpNeedToRemove()
                    }
                }, true
            )
        } else {
            callBack.response(ResponseError.NETWORK_ERROR, 0, "", null)
        }
    }

    fun handelRetryCallApi(callBack: ResponseGetTankList, retryNo: Int) {
        // retryNo counts retries already made: four failures in a row call with 0, 1, 2 and 3,
        // with three waits of 2.5 seconds in between, and the fourth failure reports FAILED with
        // 407.
        if (retryNo > 2) {
            callBack.response(
                ResponseError.FAILED,
                407, "", null
            )
        } else {
            // Retry after 2.5 seconds
            viewModelScope.launch(Dispatchers.IO) {
                delay(2500)
                callApiTankList(callBack, retryNo + 1)
            }
        }
    }

    fun updateNetworkGetTankList() {
        if (viewModelState.value.availableRefresh()) {
            // Forced offline mode is switched off on the current network helper, if one exists,
            // before reloading.
            NetworkHelper.getCurrentHelper()?.forceOfflineMode(false)
            refreshTankList()
        }
    }

    fun checkPumpNeedToRemove() {
        // Called after every tank list response and after a non-retried request error.
        appState?.mainViewModel?.removePumpInUseNeed()
    }
}
