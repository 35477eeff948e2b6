/*
 * Loads the user's sites near the current location and keeps all screen state in one Compose state
 * object, replacing it through copy on each change. Loading runs as a chain: refreshLocation
 * obtains a location through exec and calls getUserSiteList, then handleResponseUserSiteList
 * stores the sites, increments counterLoadSites and, when its isLoading flag is true, calls
 * refreshLocation again with checkLocation false. counterLoadSites sets the radius for each
 * request and stops loading after two successful responses. The other methods select a site,
 * switch between list and map, open the pump list filtered to the selected site, or hand
 * directions to Google Maps.
 */
package android.fuelcloud.com.findsites.model

import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.trucksystemmodel.LocationModel
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterItem
import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.findsites.data.FindSitesData
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.getLastLocation
import android.fuelcloud.com.utils.isPackageInstalled
import android.fuelcloud.com.utils.openGoogleMap
import android.fuelcloud.com.utils.openGoogleMapApp
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.utils.DebugLog
import android.location.Location
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindSiteViewModel : BaseViewModel() {
    /**
     * The single source of screen state; observers only see changes because each update assigns a
     * new copy to value.
     */
    val viewModelState = mutableStateOf(
        FindSitesData(
            isLoading = true,
            isShowList = AppSettings.isShowList
        )
    )

    /**
     * Reset to false by both the back handler and the right-button handler before they change the
     * view.
     */
    var isShowSiteProfileView = mutableStateOf(false)

    /**
     * The first site load starts as soon as the view model is created.
     */
    init {
        DebugLog.e("refreshLocation - FindSiteViewModel:${System.currentTimeMillis()}")
        appState?.mainViewModel?.updateButtonRight()
        refreshLocation()
    }

    /**
     * On the site profile page, back clears the selected site and leaves the profile page instead
     * of navigating up.
     */
    override fun onClickBack() {
        if (viewModelState.value.isSiteProfilePage) {
            onSelectSite(null, false)
            viewModelScope.launch {
                if (isShowSiteProfileView.value)
                    isShowSiteProfileView.value = false
            }
        } else
            upPress()
    }

    fun upPress() {
        appState?.upPress()
        appState?.mainViewModel?.updateButtonRight()
    }

    /**
     * Once two responses have succeeded, later calls return without issuing a request.
     */
    fun refreshLocation(checkLocation: Boolean = true) {
        if (viewModelState.value.counterLoadSites > 1)
            return

        DebugLog.e("refreshLocation:${System.currentTimeMillis()}")

        viewModelScope.launch(Dispatchers.Main) {
            exec(LoadingType.None, {
                DebugLog.e("refreshLocation -mCurrentLocation :${System.currentTimeMillis()}")
                // A null location from exec falls back to the last stored one, and with neither
                // the request sends 0.0 for both coordinates.
                var mCurrentLocation = it
                if (mCurrentLocation == null)
                    mCurrentLocation = viewModelState.value.currentLocation
                else {
                    viewModelState.value = viewModelState.value.copy(currentLocation = mCurrentLocation)
                }

                // Starting from a counter of 0, the first request uses 8046.0 m; after one success
                // the counter is 1 and the second request uses 0.0; at 2 the gate above stops
                // further requests.
                val radius = if (viewModelState.value.counterLoadSites == 1) 0.0 else 8046.0
                apiService.getUserSiteList(
                    radiusMeter = radius,
                    lat = mCurrentLocation?.latitude ?: 0.0,
                    lng = mCurrentLocation?.longitude ?: 0.0
                )
            }, {
                // checkLocation is passed as isLoading, so the first pass (true) chains a second
                // refresh and the second pass (false) ends the chain.
                handleResponseUserSiteList(it, checkLocation)
            }, isCheckLocation = checkLocation)
        }
    }

    fun handleResponseUserSiteList(response: ResponseApi<*>, isLoading: Boolean = true) {
        viewModelScope.launch(Dispatchers.Main) {
            DebugLog.e("refreshLocation -handleResponseUserSiteList :${System.currentTimeMillis()}")
            // A failure leaves counterLoadSites unchanged, so a later refresh repeats the same
            // radius step.
            if (response.status != StatusApi.SUCCESS) {
                viewModelState.value = viewModelState.value.copy(
                    isLoading = false,
                    errorCode = response.error?.code ?: 0,
                    message = response.error?.msg ?: "",
                )
                return@launch
            }

            // A null data field becomes an empty list, so the screen shows no sites rather than
            // keeping the old ones.
            val data: List<LocationModel> = response.data as List<LocationModel>? ?: ArrayList()
            viewModelState.value = viewModelState.value.copy(
                isLoading = isLoading,
                siteList = data,
                counterLoadSites = viewModelState.value.counterLoadSites + 1
            )

            // Loading stays true until the chained second request is handled; only then is the
            // right button refreshed.
            if (isLoading)
                refreshLocation(checkLocation = false)
            else
                appState?.mainViewModel?.updateButtonRight()
        }
    }

    /**
     * Same gate and radius rule as refreshLocation, but it uses the stored location and does not
     * go through exec; the default isLoading of true makes its response chain into
     * refreshLocation(false).
     */
    fun loadUserSiteList() {
        if (viewModelState.value.counterLoadSites > 1)
            return

        val mCurrentLocation = viewModelState.value.currentLocation
        viewModelState.value = viewModelState.value.copy(isLoading = true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val radius = if (viewModelState.value.counterLoadSites == 1) 0.0 else 8046.0
                val response = apiService.getUserSiteList(
                    radiusMeter = radius,
                    lat = mCurrentLocation?.latitude ?: 0.0,
                    lng = mCurrentLocation?.longitude ?: 0.0
                )
                handleResponseUserSiteList(response)
            }
        }
    }

    /**
     * Hides the profile view first, then waits 100 ms before flipping the list/map mode from the
     * current value.
     */
    override fun onClickButtonRight() {
        super.onClickButtonRight()
        viewModelScope.launch {
            if (isShowSiteProfileView.value)
                isShowSiteProfileView.value = false

            delay(100)
            onSwitchMap(viewModelState.value.isShowList)
            appState?.mainViewModel?.updateButtonRight()
        }
    }

    /**
     * Collects distinct product names across the site's tanks in first-seen order; a null site
     * clears the selection and gives an empty list.
     */
    fun onSelectSite(site: LocationModel?, isSiteProfilePage: Boolean = false) {
        val tempList = mutableStateListOf<String>()
        site?.tanks?.forEach {
            it.product?.name?.let { it1 ->
                if (!tempList.contains(it1)) {
                    tempList.add(it1)
                }
            }
        }

        viewModelState.value = viewModelState.value.copy(
            selectedSite = site,
            productNames = tempList,
            isSiteProfilePage = isSiteProfilePage
        )

        appState?.mainViewModel?.updateButtonRight()
    }

    /**
     * The mode is inverted, with null counted as false: true becomes false, and false or null
     * becomes true. The new mode is also saved to AppSettings, and the selection is cleared.
     */
    fun onSwitchMap(isShowList: Boolean?) {
        val mIsShowList = !(isShowList ?: false)
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                DebugLog.e("o00o isNewMap: $mIsShowList")
                viewModelState.value = viewModelState.value.copy(
                    isShowList = mIsShowList,
                    selectedSite = null
                )
                AppSettings.instance.updateIsShowListView(mIsShowList)
            }
        }
    }

    /**
     * Does nothing without a selected site; otherwise stores a filter containing only that site
     * and opens the pump list.
     */
    fun onGetFuel() {
        viewModelState.value.selectedSite?.let {
            val filterData = FilterData(0, ArrayList(), ArrayList(), ArrayList(), ArrayList())
            filterData.arraySite.add(
                FilterItem(
                    fieldID = it.id ?: "",
                    name = it.name ?: "",
                    typeFilter = TypeFilters.SITE_FILTER,
                    isSelected = true
                )
            )
            AppSettings.instance.updateFilterTank(filterData)
            appState?.navigateToScreen(ScreenSections.PumpsList.route, ScreenSections.FindSites.route)
            appState?.mainViewModel?.updateButtonRight()
        }
    }

    /**
     * The returned location is stored even when null; directions start only with both a location
     * and a selected site.
     */
    fun onDirections() {
        getLastLocation(
            fusedLocationClient,
            FuelCloudApp.instance,
            object : IResponseStatus<Location?> {
                override fun response(error: ResponseError, mLocation: Location?) {
                    viewModelState.value = viewModelState.value.copy(
                        currentLocation = mLocation,
                    )

                    if (mLocation != null && viewModelState.value.selectedSite != null) {
                        // Without the Maps package, openGoogleMapApp is called instead of
                        // requesting a route.
                        if (!isPackageInstalled(
                                "com.google.android.apps.maps",
                                FuelCloudApp.instance
                            )
                        )
                            openGoogleMapApp(
                                FuelCloudApp.instance
                            )
                        else {
                            // Missing site coordinates are sent as 0.0.
                            openGoogleMap(
                                LatLng(mLocation.latitude, mLocation.longitude),
                                LatLng(
                                    viewModelState.value.selectedSite!!.location_lat ?: 0.0,
                                    viewModelState.value.selectedSite!!.location_lon ?: 0.0
                                ),
                                FuelCloudApp.instance
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Only errorCode is reset to 0; the stored message remains in state.
     */
    fun hideDialog(mess: String? = null, tag: String? = null) {
        viewModelState.value = viewModelState.value.copy(errorCode = 0)
    }
}
