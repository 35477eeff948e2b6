/*
 * Loads the transaction history page by page into a Compose state and routes a tapped transaction
 * to its summary screen. callAPIGetHistory runs the request through exec, and its callback either
 * resets or extends the list through updateHistoryList, which reads the server's paging meta into
 * limit and nextPage. The private counters nextPage, limit, currentPage and isLoading are shared
 * by these two methods and decide whether another fetch may start. The state's errorCode and
 * errorMessage are written by showError and reset to 0 and an empty message by hideLoading and the
 * modal handlers.
 */
package android.fuelcloud.com.applogin.history.model

import android.annotation.SuppressLint
import android.fuelcloud.api.resmodel.HistoryResponse
import android.fuelcloud.api.resmodel.HistoryTransactionModel
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.applogin.history.data.HistoryState
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.BulkDeliveryRequest
import android.fuelcloud.com.utils.convertHistoryToBulkTransaction
import android.fuelcloud.com.utils.openAppSettings
import android.fuelcloud.enums.GroupType
import android.fuelcloud.enums.LoadingType

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

@SuppressLint("MutableCollectionMutableState")
class HistoryViewModel : BaseViewModel() {
    val viewModelState: MutableState<HistoryState> = mutableStateOf(HistoryState())
    /**
     * Starting values 2, 1 and 0 let a load-more pass the guard before any response has set them;
     * every page-one response resets currentPage to 1.
     */
    private var nextPage = 2
    private var limit = 1
    private var currentPage = 0
    private var isLoading = false

    init {
        // Fetches page one as soon as the view model is created.
        getHistory()
    }

    fun upPress() {
        appState?.upPress()
    }

    fun actionLoadMore() {
        // Pages on only after a list exists, asking for the nextPage taken from the last
        // response's meta.
        if (!viewModelState.value.listTransactions.isNullOrEmpty()) {
            callAPIGetHistory(nextPage, isLoadMore = true)
        }
    }

    fun getHistory() {
        callAPIGetHistory(1)
    }

    fun isDataEmpty(): Boolean {
        return viewModelState.value.listTransactions.isNullOrEmpty()
    }

    fun selectTransaction(item: HistoryTransactionModel) {
        // Stored in UserRepository before navigating, whichever route is chosen below.
        UserRepository.historyTransactionModel = item
        // A null groupType goes to the plain summary, the bulk-delivery type is first converted
        // into BulkDeliveryRequest, and any other group goes to the shift summary.
        if (item.groupType != null) {
            if (item.groupType == GroupType.BULK_DELIVERY.type) {
                BulkDeliveryRequest.bulkDeliveryEntity = item.convertHistoryToBulkTransaction()
                appState?.navigateToScreen(ScreenSections.TransactionsBulkDeliverySummary.route)
            } else {
                appState?.navigateToScreen(ScreenSections.TransactionsShiftSummary.route)
            }
        } else {
            appState?.navigateToScreen(ScreenSections.TransactionsSummary.route)
        }
    }

    fun callAPIGetHistory(
        page: Int,
        isLoadMore: Boolean = false,
    ) {
        // Skips the call while a request is in flight, or a load-more once currentPage has reached
        // limit, so a page is never fetched twice and paging stops at the server's limit.
        if (isLoading || (isLoadMore && currentPage >= limit)) return

        isLoading = true
        exec(LoadingType.ProgressBar,
            {
                apiService.getTransactionHistory(page = page)
            },
            { response ->
                hideLoading()
                // Cleared only in the response callback, so the next call can start only after
                // this one has answered.
                isLoading = false
                if (isLoadMore) {
                    // A page-one load resets the count to 1 and each load-more adds 1; with limit
                    // 3, three loads bring currentPage to 3 and further load-mores return early.
                    currentPage += 1
                } else {
                    currentPage = 1
                }

                // The list changes only on success. A page-one refresh empties it first, so a
                // failed refresh leaves the old rows in place.
                if (response.status == StatusApi.SUCCESS) {
                    if (!isLoadMore) {
                        viewModelState.value = viewModelState.value.copy(listTransactions = mutableListOf())
                    }
                    updateHistoryList(response.data)
                } else {
                    showError(response.error?.code ?: 0, response.error?.msg)
                }
            }
        )
    }

    override fun onClickBack() {
        appState?.upPress()
    }

    fun updateHistoryList(response: HistoryResponse?) {
        // Missing meta gives limit 0, and since currentPage is never negative, the guard then
        // blocks all later load-mores.
        limit = response?.meta?.limit ?: 0
        // With limit 0, nextPage keeps its previous value.
        if (limit > 0) {
            nextPage = response?.meta?.nextPage ?: 0
        }
        val listTransactions =
            response?.listTransactions ?: mutableListOf()
        val addListTransactions =
            viewModelState.value.listTransactions ?: mutableListOf()
        // New rows are appended to the list object held by the current state, and that same list
        // goes into the copied state.
        addListTransactions.addAll(listTransactions)
        // Fewer than a full page loaded: stop further paging
        if (listTransactions.size < 10) {
            // This runs after the callback has already counted the page, so it overrides that
            // count. With limit 3, a page one of 10 rows leaves currentPage at 1, and a page two
            // of 4 rows sets it to 3, which ends paging.
            currentPage = limit
        }
        viewModelState.value = viewModelState.value.copy(
            isLoading = false, listTransactions = addListTransactions, nextPage = nextPage
        )
    }


    // region show message
    override fun showError(errorCode: Int, message: String?) {
        viewModelState.value = viewModelState.value.copy(errorCode = errorCode, errorMessage = message)
    }

    override fun showLoading(message: String?) {
        // Records errorCode 1 with an empty message instead of keeping a separate loading flag.
        viewModelState.value = viewModelState.value.copy(errorCode = 1, errorMessage = "")
    }

    override fun hideLoading() {
        viewModelState.value = viewModelState.value.copy(errorCode = 0, errorMessage = "")
    }

    override fun handleLeftButtonModal(code: String) {
        super.handleLeftButtonModal(code)
        viewModelState.value = viewModelState.value.copy(errorCode = 0, errorMessage = "")
    }

    override fun handleRightButtonModal(code: String) {
        // Code "411" clears the dialog and opens the app's system settings; any other code only
        // clears it through hideLoading.
        if (code == "411") {
            viewModelState.value = viewModelState.value.copy(errorCode = 0, errorMessage = "")
            FuelCloudApp.instance.openAppSettings()
        } else {
            hideLoading()
        }
    }
}
