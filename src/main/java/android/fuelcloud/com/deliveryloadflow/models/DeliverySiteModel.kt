/*
 * Loads the delivery sites for the shift's selected truck, lets the user filter or search them,
 * and stores the chosen site on the shift before opening the delivery register screen. All screen
 * state lives in one Compose MutableState holding DeliverySiteData, and each change replaces it
 * with a copy so observers recompose. getDeliverySite is the only fetch path. With no search text
 * the response replaces the full list; with search text it goes to checkSearch, which shows the
 * matches or selects the site at once when exactly one matches.
 */
package android.fuelcloud.com.deliveryloadflow.models

import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.deliveryloadflow.data.DeliverySiteData
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.model.SiteEntity
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.utils.DebugLog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeliverySiteModel : BaseViewModel() {
    /**
     * errorCode starts at 1. Successful loads, refreshes and hideDialog set it to 0, and failures
     * take the error's code, or 0 when there is none.
     */
    val modelData: MutableState<DeliverySiteData> = mutableStateOf(DeliverySiteData(errorCode = 1))

    init {
        getDeliverySite()
    }

    fun getDeliverySite(searchValue: String? = null) {
        exec(
            showLoading = LoadingType.ProgressBar,
            func = {
                apiService.getDeliverySite(AppSettings.settingData?.shift?.mSelectTruck?.id, searchValue, it)
            },
            callback = {
                viewModelScope.launch(Dispatchers.Main) {
                    if (it.status == StatusApi.SUCCESS) {
                        // A null or empty query reloads the full list and clears any search, which
                        // is why refreshSitelist passes "".
                        if (searchValue.isNullOrEmpty()) {
                            modelData.value = modelData.value.copy(
                                errorCode = 0,
                                message = null,
                                listSiteData = it.data ?: arrayListOf(),
                                searchSite = null,
                                listDataSearch = null,
                                isRefresh = false
                            )
                        } else {
                            checkSearch(it.data)
                        }
                    } else {
                        // On failure only the error fields and isRefresh change, so the list
                        // loaded earlier stays on screen.
                        modelData.value = modelData.value.copy(
                            errorCode = it.error?.code ?: 0,
                            message = it.error?.msg,
                            isRefresh = false
                        )
                    }
                }
            },
            isCheckLocation = true
        )
    }

    fun filterData(dataFilter: String) {
        DebugLog.e("filterData:$dataFilter")
        // Filtering only stores the text and drops earlier search results; it does not fetch.
        modelData.value = modelData.value.copy(
            searchSite = dataFilter,
            listDataSearch = null
        )
    }

    fun refreshSitelist() {
        modelData.value = modelData.value.copy(errorCode = 0, message = null, isRefresh = true)
        getDeliverySite("")
    }

    fun checkSearch(sites: List<SiteEntity>?) {
        if (sites.isNullOrEmpty()) {
            // An empty result becomes an empty list rather than null, so the screen can tell "no
            // matches" apart from "no search".
            modelData.value = modelData.value.copy(
                errorCode = 0,
                message = null,
                listDataSearch = sites ?: arrayListOf(),
                isRefresh = false
            )
        } else {
            // A single match is selected directly
            if (sites.size == 1) {
                selectSite(sites[0])
            } else {
                modelData.value = modelData.value.copy(
                    errorCode = 0,
                    message = null,
                    listDataSearch = sites,
                    isRefresh = false
                )
            }
        }
    }


    fun searchData(dataSearch: String) {
        modelData.value =
            modelData.value.copy(errorCode = 1, message = null)
        // Trimming turns a query of only spaces into "", which reloads the full list instead of
        // searching.
        getDeliverySite(dataSearch.trim())
    }

    fun selectSite(siteEntity: SiteEntity) {
        // The site delivered to is kept on the shift, as the load flow keeps its compartment.
        val shift = AppSettings.settingData?.shift
        // Without a shift nothing is stored, but the code still navigates.
        shift?.deliverySite = siteEntity
        appState?.mainViewModel?.updateShiftLogin(shift)
        modelData.value = modelData.value.copy(
            errorCode = 0,
            message = null,
            searchSite = "",
            listDataSearch = null,
            isRefresh = false
        )
        viewModelScope.launch(Dispatchers.Main) {
            appState?.navigateToScreen(ScreenSections.DeliveryRegister.route)
        }
    }

    fun hideDialog(msg: String? = null, title: String? = null) {
        modelData.value = modelData.value.copy(errorCode = 0, message = null)
    }
}
