/*
 * Loads the product list for the load compartment taken from the current shift and lets the driver
 * search it and pick one product. All screen data lives in one Compose state object, and every
 * update replaces it with a copy. The request is made on the IO dispatcher and its result is
 * written back on the main dispatcher. A full load fills listData, while a search fills
 * listDataSearch only. Picking a product stores it on the shared shift and moves on to the load
 * volume screen.
 */
package android.fuelcloud.com.manualloadflow.model

import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.manualloadflow.data.LoadProductData
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.ProductEntity
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.utils.NetworkHelper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadProductCompartmentModel : BaseViewModel() {
    /**
     * Every change goes through copy() and a new value, so Compose sees each update; it also
     * carries errorCode, where 1 marks a request in flight and 0 a finished one.
     */
    val mUIState: MutableState<LoadProductData>

    init {
        val settingData = AppSettings.settingData
        val shiftPreLoad: ShiftEntity? = settingData?.shift
        val compart: TankEntity? = shiftPreLoad?.loadCompartment
        mUIState = mutableStateOf(LoadProductData(compartmentSelect = compart))
        // This must run after mUIState is assigned, because loadProduct reads mUIState.value; the
        // default input fetches the full list.
        loadProduct()
    }

    /**
     * A null or empty input replaces listData and clears listDataSearch; any other text fills only
     * listDataSearch and leaves the full list as it was.
     */
    fun loadProduct(input: String? = "") {
        if (NetworkHelper.netAvailable) {
            viewModelScope.launch(Dispatchers.Main) {
                mUIState.value = mUIState.value.copy(errorCode = 1, message = "")
            }
            // The network call runs on IO so it does not block the main thread; the result is
            // posted back to Main because it writes Compose state.
            viewModelScope.launch(Dispatchers.IO) {
                val mTruckService = apiService
                val mResponse = mTruckService.getTruckProductList(input)
                viewModelScope.launch(Dispatchers.Main) {
                    if (mResponse.status == StatusApi.SUCCESS) {
                        // Search results are kept apart from the full product list
                        if (!input.isNullOrEmpty()) {
                            // Null response data becomes an empty list, so a search with no
                            // results still shows an empty list rather than keeping old results.
                            mUIState.value = mUIState.value.copy(listDataSearch = (mResponse.data as List<ProductEntity>?)?.toMutableList() ?: ArrayList(),
                                errorCode = 0,
                                message = "")
                        } else {
                            mUIState.value =
                                mUIState.value.copy(listData = (mResponse.data as List<ProductEntity>?)?.toMutableList() ?: ArrayList(),
                                    errorCode = 0,
                                    message = "",
                                    listDataSearch = null)
                        }
                    } else {
                        // If the error object is missing, errorCode falls back to 0 and the
                        // message to an empty string, the same values a success sets.
                        mUIState.value = mUIState.value.copy(errorCode = mResponse.error?.code ?: 0,
                            message = mResponse.error?.msg ?: "")
                    }
                }
            }
        } else {
            // When offline, no request is made and the state is set at once on the calling thread.
            mUIState.value = mUIState.value.copy(errorCode = 411, message = "")
        }
    }

    fun filterData(dataFilter: String) {
        // Clearing listDataSearch drops any server search results while the new filter text is
        // stored.
        mUIState.value = mUIState.value.copy(errorCode = 0, message = "", filterData = dataFilter, listDataSearch = null)
    }

    fun searchData(dataSearch: String) {
        // Searching is done by the server through the same request, with the text as its input.
        loadProduct(dataSearch)
    }

    fun selectProduct(objSelect: ProductEntity) {
        val shift = AppSettings.settingData?.shift
        // This changes the shift object held in AppSettings directly; if there is no shift, null
        // is passed on to updateShiftLogin and navigation still happens.
        shift?.loadProduct = objSelect
        appState?.mainViewModel?.updateShiftLogin(shift)
        appState?.navigateToScreen(ScreenSections.LoadVolume.route)
    }

    fun hideDialog(mess: String? = null, code: String? = null) {
        // Resets the error, the message, the filter text and the search results together.
        mUIState.value = mUIState.value.copy(errorCode = 0, message = "", filterData = "", listDataSearch = null)
    }
}
