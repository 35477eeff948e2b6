/*
 * Builds the dashboard's grid of items and shift rows from the cached AppSettings and the network
 * state, and turns taps on them into navigation or shift requests. initFlowData picks
 * handleOffline or handleOnline, and both publish a fresh itemList and rowList through
 * viewModelState. viewModelState also carries the error code, message and loading flag that the
 * screen reads. Shift end and extend calls run on the IO dispatcher, then refetch the user setting
 * so the rows are rebuilt from the new shift. Modal buttons come back through
 * handleLeftButtonModal and handleRightButtonModal, which reset errorCode before acting.
 */
package android.fuelcloud.com.dashboard.model

import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.dashboard.data.DashboardData
import android.fuelcloud.com.dashboard.data.DashboardItemType
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.BulkDeliveryRequest
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.TankLoginRepository
import android.fuelcloud.interfaces.IResponseFetchAppSetting
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class DashboardViewModel : BaseViewModel() {
    private val tankLoginRepository: TankLoginRepository by inject()
    /**
     * Working lists that the handlers rebuild on each pass and then copy into viewModelState.
     */
    private var itemList = mutableListOf<DashboardItemType>()
    private var rowList = mutableListOf<Any>()
    val viewModelState = mutableStateOf(DashboardData())

    init {
        initFlowData()
        // The lists are built first, then the main view model is asked to resume or recover a
        // pump, and to call getGetBetaOS only while waitingDownloadBeta is set.
        appState?.mainViewModel?.checkResumeOrRecoverPump()
        appState?.mainViewModel?.let { mViewModel ->
            if (mViewModel.waitingDownloadBeta)
                appState?.mainViewModel?.getGetBetaOS()
        }
    }

    /**
     * Each connectivity change rebuilds the lists, so the items shown follow the network.
     */
    override fun networkChange(isNetworkAvailable: Boolean) {
        super.networkChange(isNetworkAvailable)
        initFlowData()
    }

    /**
     * Offline, findSites is never shown and rows stay empty. getFuel is offered only when
     * settingData has neither limitUser nor limitNetwork. For example, limitNetwork set and
     * fillAddInternalAsset = 1 gives just bulkDelivery.
     */
    fun handleOffline() {
        itemList = mutableListOf()
        rowList = mutableListOf()
        val list = mutableListOf<DashboardItemType>()
        val checkInternetPermission =
            AppSettings.settingData?.limit?.limitUser != null ||
                AppSettings.settingData?.limit?.limitNetwork != null
        if (!checkInternetPermission) {
            list.add(DashboardItemType.getFuel)
        }

        // Either fill flag equal to 1 adds bulkDelivery, and the else-if adds it only once when
        // both are 1.
        if (AppSettings.settingData?.fillAddCustomerAsset == 1) {
            list.add(DashboardItemType.bulkDelivery)
        } else if (AppSettings.settingData?.fillAddInternalAsset == 1) {
            list.add(DashboardItemType.bulkDelivery)
        }
        itemList = list
        viewModelState.value =
            viewModelState.value.copy(itemList = itemList, rowList = rowList)
    }

    /**
     * Online items always start with getFuel and findSites, and bulkDelivery is appended when
     * either fill flag is 1. Rows stay empty when there is no shift and isStartshift is not 1.
     */
    fun handleOnline() {
        itemList.clear()
        rowList.clear()
        itemList = when {
            AppSettings.settingData?.fillAddCustomerAsset == 1 -> {
                mutableListOf(DashboardItemType.getFuel, DashboardItemType.findSites, DashboardItemType.bulkDelivery)
            }

            AppSettings.settingData?.fillAddInternalAsset == 1 -> {
                mutableListOf(DashboardItemType.getFuel, DashboardItemType.findSites, DashboardItemType.bulkDelivery)
            }

            else -> {
                mutableListOf(DashboardItemType.getFuel, DashboardItemType.findSites)
            }
        }
        // The running shift's rows load the truck, deliver, offload and end the shift; a driver who runs shifts and
        // has none gets the row to start one.
        if (AppSettings.settingData?.shift != null) rowList = mutableListOf(
            DashboardItemType.load, DashboardItemType.delivery, DashboardItemType.offload, DashboardItemType.shiftSummary
        )
        else if (AppSettings.settingData?.isStartshift == 1) rowList = mutableListOf(DashboardItemType.startShift)

        viewModelState.value =
            viewModelState.value.copy(itemList = itemList, rowList = rowList)
    }

    /**
     * NetworkHelper.netAvailable is read at call time, so the branch follows the flag current on
     * that call.
     */
    fun initFlowData() {
        if (!NetworkHelper.netAvailable) {
            handleOffline()
        } else handleOnline()
    }

    /**
     * Online, the refreshed settings are applied only while the dashboard is still the current
     * destination. The fetchAppSetting flag is cleared right away in both branches, before any
     * reply arrives.
     */
    fun freshAppSetting() {
        if (NetworkHelper.netAvailable) {
            tankLoginRepository.fetchUserSetting(
                viewModelScope,
                responseFetchApp = object : IResponseFetchAppSetting {
                    override fun responseError(code: Int?, message: String?) {
                        // A null code is shown as 0.
                        showError(code ?: 0, message)
                    }

                    override fun responseSuccess(response: AppSettingResponse?) {
                        if (appState?.currentDestination == ScreenSections.Dashboard.route) {
                            DebugLog.e("refreshLocation - hideLoading:" + System.currentTimeMillis())
                            hideLoading()
                            initFlowData()
                        }
                    }
                }
            )
        } else {
            handleOffline()
        }
        AppSettings.fetchAppSetting = false
    }

    /**
     * Errors land in viewModelState, where errorCode, messageError and isLoading change together.
     */
    override fun showError(code: Int, message: String?) {
        viewModelState.value = viewModelState.value.copy(
            errorCode = code,
            isLoading = false,
            messageError = message
        )
    }

    /**
     * Code 0 with an empty message clears any shown error, and isLoading false ends loading.
     */
    override fun hideLoading() {
        viewModelState.value = viewModelState.value.copy(
            errorCode = 0,
            isLoading = false,
            messageError = ""
        )
    }

    fun getDriverName(): String {
        return AppSettings.userLogin?.user?.name ?: ""
    }

    // The truck of the running shift; empty without one.
    fun getTruckName(): String {
        return AppSettings.settingData?.shift?.mSelectTruck?.name ?: ""
    }

    /**
     * Each tap maps to one handler, and types not listed fall to the empty else and do nothing.
     */
    fun onClickItem(dashboardType: DashboardItemType) {
        DebugLog.e("dashboardType:" + dashboardType.name)
        when (dashboardType) {
            DashboardItemType.startShift -> {
                onClickStartShift()
            }

            DashboardItemType.getFuel -> {
                onClickGetFuel()
            }

            DashboardItemType.findSites -> {
                onClickFindSite()
            }

            DashboardItemType.bulkDelivery -> {
                onClickBulkDelivery()
            }

            DashboardItemType.shiftSummary -> {
                doEndShift()
            }

            DashboardItemType.load -> appState?.navigateToScreen(ScreenSections.LoadCompartment.route)

            DashboardItemType.delivery -> appState?.navigateToScreen(ScreenSections.DeliverySite.route)

            DashboardItemType.offload -> appState?.navigateToScreen(ScreenSections.OffloadCompartment.route)

            else -> {}
        }
    }

    fun onClickStartShift() {
        appState?.navigateToScreen(ScreenSections.SelectTruck.route)
    }

    /**
     * The tank filter is reset to an empty FilterData first, on the IO dispatcher.
     */
    fun onClickGetFuel() {
        viewModelScope.launch(Dispatchers.IO) {
            AppSettings.instance.updateFilterTank(FilterData(0, ArrayList(), ArrayList(), ArrayList(), ArrayList()))
            // The relay table is read only when offline. With no network and no stored relays the
            // screen gets errorCode 400 instead of the pump list, and state writes and navigation
            // switch back to Main.
            if (!NetworkHelper.netAvailable && appDatabase.relayDao().getAllRelay().isEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                    viewModelState.value = viewModelState.value.copy(
                        errorCode = 400,
                        isLoading = false,
                        messageError = ""
                    )
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    appState?.navigateToScreen(ScreenSections.PumpsList.route)
                }
            }
        }
    }

    fun onClickFindSite() {
        appState?.navigateToScreen(ScreenSections.FindSites.route)
    }

    /**
     * Offline bulk delivery needs tanks stored for the logged-in user. A missing user id is passed
     * as an empty string, and a null result counts as an empty list.
     */
    fun onClickBulkDelivery() {
        if (!NetworkHelper.netAvailable) {
            viewModelScope.launch(Dispatchers.IO) {
                val list = AppSettings.instance.getTankBulkDeliveryOffline(
                    AppSettings.userLogin?.user?.id ?: ""
                ) ?: ArrayList()
                viewModelScope.launch(Dispatchers.Main) {
                    if (list.isEmpty()) {
                        viewModelState.value = viewModelState.value.copy(
                            errorCode = 400,
                            isLoading = false,
                            messageError = ""
                        )
                    } else {
                        // The tanks are set before the route changes, so they are already in place
                        // when BulkDeliverySelectTank opens.
                        BulkDeliveryRequest.tanksOffline = list
                        appState?.navigateToScreen(ScreenSections.BulkDeliverySelectTank.route)
                    }
                }
            }
        } else {
            appState?.navigateToScreen(ScreenSections.BulkDeliverySelectTank.route)
        }
    }

    /**
     * Shows loading, then calls the API on IO with the running shift's shiftID, which is null
     * without a shift, and hands the answer to updateResponseShift.
     */
    fun doEndShift() {
        viewModelState.value = viewModelState.value.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val response = apiService.doEndShift(AppSettings.settingData?.shift?.shiftID)
            updateResponseShift(response)
        }
    }

    /**
     * Same flow as doEndShift but with the extend call.
     */
    fun doExtendShift() {
        viewModelState.value = viewModelState.value.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val response = apiService.doExtendShift(AppSettings.settingData?.shift?.shiftID)
            updateResponseShift(response)
        }
    }

    /**
     * This runs from the IO coroutines, so every state write is relaunched on Main. On success the
     * user setting is refetched and initFlowData rebuilds the rows from whatever shift the new
     * settings hold. On failure the API's error code and message are shown and loading stops.
     */
    fun updateResponseShift(response: ResponseApi<*>) {
        if (response.status == StatusApi.SUCCESS) {
            tankLoginRepository.fetchUserSetting(
                viewModelScope,
                responseFetchApp = object : IResponseFetchAppSetting {
                    override fun responseError(code: Int?, message: String?) {
                        viewModelScope.launch(Dispatchers.Main) {
                            viewModelState.value = viewModelState.value.copy(
                                errorCode = code ?: 0,
                                isLoading = false,
                                messageError = message
                            )
                        }
                    }

                    override fun responseSuccess(response: AppSettingResponse?) {
                        viewModelScope.launch(Dispatchers.Main) {
                            viewModelState.value = viewModelState.value.copy(isLoading = false)
                            initFlowData()
                        }
                    }
                }
            )
        } else {
            viewModelScope.launch(Dispatchers.Main) {
                viewModelState.value = viewModelState.value.copy(
                    errorCode = response.error?.code,
                    isLoading = false,
                    messageError = response.error?.msg
                )
            }
        }
    }

    /**
     * Only a shift flagged mISexpired raises the modal. Setting errorCode alone leaves isLoading
     * and messageError as they were.
     */
    fun checkShiftExpired() {
        if (AppSettings.settingData?.shift?.mISexpired == true) {
            // 811 is the shift-expired code answered by the modal buttons below
            viewModelState.value = viewModelState.value.copy(
                errorCode = 811
            )
        }
    }

    /**
     * errorCode goes back to 0 before acting. For 811 the left button ends the shift, and any
     * other code is passed to the main view model.
     */
    override fun handleLeftButtonModal(code: String) {
        viewModelState.value =
            viewModelState.value.copy(errorCode = 0)
        if (code == "811") doEndShift()
        else appState?.mainViewModel?.handleLeftButtonModal(code)
    }

    override fun handleRightButtonModal(code: String) {
        // As on the left, the error code is reset first so the modal is dismissed.
        viewModelState.value =
            viewModelState.value.copy(errorCode = 0)
        // For 811 the right button extends the shift instead, and other codes go to the main view
        // model.
        if (code == "811") doExtendShift()
        else appState?.mainViewModel?.handleRightButtonModal(code)
    }
}
