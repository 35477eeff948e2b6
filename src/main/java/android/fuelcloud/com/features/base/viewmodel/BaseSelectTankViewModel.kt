/*
 * Backs a tank-selection screen for bulk delivery. It keeps a full tank list in listTank and shows
 * a filtered copy in the Compose state viewModelState. updateList loads the full list, and
 * onShowScan and the search functions rebuild the shown list from it. getLocalTankList decides
 * what to display, filtering online or offline and adding placeholder rows whose ids mark empty or
 * search entries. Selecting a real row can first check its product against
 * UserRepository.mProductSelect, then stores the tank in BulkDeliveryRequest and navigates to the
 * bulk delivery detail route, while subclasses supply onSearchTank and may override the open
 * steps.
 */
package android.fuelcloud.com.features.base.viewmodel

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.model.BulkDeliverySelectTankModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.BulkDeliveryRequest
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.utils.playSoundVibration
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseSelectTankViewModel : BaseViewModel() {
    /**
     * Most changes replace the value with copy(...) so Compose sees a new object;
     * handleTanksOnline, handleTanksOffline and onSelectTank change the current value in place
     * instead.
     */
    val viewModelState = mutableStateOf(
        BulkDeliverySelectTankModel()
    )

    /**
     * Full list as last set by updateList; the state's listTank is built as a copy of it or of a
     * filter of it, so filtering the state does not shrink this list.
     */
    var listTank: List<TankEntity>? = emptyList()
    /**
     * Not set in this class; the left button of modal "24" goes to the detail screen with it when
     * it is non-null.
     */
    var tankEntitySelected : TankEntity? = null

    /**
     * In scan mode the bar uses the scan QR title with the list label and icon; otherwise it uses
     * the select target tank title with the scan label and icon.
     */
    val topBar: BarUIState
        get() = if (viewModelState.value.showScan) BarUIState.SelectTank(
            R.string.scan_tank_qr,
            R.string.List,
            R.drawable.ic_list
        )
        else BarUIState.SelectTank(
            R.string.select_target_tank,
            R.string.scan,
            R.drawable.ic_scan
        )
    /**
     * Toggles scan mode and resets the shown list to a copy of the full list with no search text.
     * Emptying sourceSearchTank makes handleTanksOnline fall through to filtering.
     */
    val onShowScan = {
        DebugLog.e("onShowScan")
        val tempList: MutableList<TankEntity> = mutableListOf()
        viewModelState.value = viewModelState.value.copy(
            listTank = listTank?.toMutableList(),
            sourceSearchTank = tempList,
            showScan = !viewModelState.value.showScan,
            mSearchValue = "",
            isEmpty = listTank?.size!! <= 0
        )
    }

    /**
     * Returns a new list holding the given tanks, or, for null or empty input, one
     * "show_empty_search" row whose name is the current search text.
     */
    fun updateTankSearch(tanks: List<TankEntity>?): ArrayList<TankEntity> {
        val result = ArrayList<TankEntity>()
        if (!tanks.isNullOrEmpty()) {
            result.addAll(tanks)
        } else {
            result.add(getEmptyData(true))
        }
        return result
    }

    /**
     * A denied camera sets error 115 and leaves scan mode.
     */
    fun checkCameraPermission(isCameraGranted: Boolean) {
        if (!isCameraGranted) {
            errorCode.value = 115
            viewModelState.value = viewModelState.value.copy(showScan = false)
        }
    }

    /**
     * Search placeholders carry the search text as their name so the row can show it; the tank
     * placeholder has no name.
     */
    fun getEmptyData(isSearch: Boolean): TankEntity {
        val tankEmpty = TankEntity()
        if (isSearch) {
            tankEmpty.name = viewModelState.value.mSearchValue
            tankEmpty.id = "show_empty_search"
        }else {
            tankEmpty.id = "show_empty_tank"
        }
        return tankEmpty
    }

    /**
     * A non-empty sourceSearchTank is returned as is. Otherwise, with search text, the state's
     * list is filtered in place: if two of five tanks pass tankFilter, the list shrinks to those
     * two, and if none pass it holds one "show_search_button" row named after the text.
     */
    fun handleTanksOnline(): List<TankEntity> {
        DebugLog.e("handleTanksOnline:" + viewModelState.value.sourceSearchTank?.size)
        if (viewModelState.value.sourceSearchTank?.isNotEmpty() == true) {
            return viewModelState.value.sourceSearchTank ?: emptyList()
        }
        DebugLog.e("handleTanksOnline:" + viewModelState.value.sourceSearchTank+"||Search:"+ viewModelState.value.mSearchValue+"||Size:"+viewModelState.value.listTank?.size)
        viewModelState.value.listTank?.apply {
            if (viewModelState.value.mSearchValue.isNotEmpty()) {
                val success = mutableListOf<TankEntity>()
                this.forEach {
                    if (it.tankFilter(viewModelState.value.mSearchValue)) {
                        success.add(it)
                    }
                }

                // Because the list is changed in place, a later call starts from the previous
                // result; the full set returns only when the state is copied again from listTank.
                this.clear()
                if (success.isEmpty()) {
                    val tankEmpty = TankEntity()
                    tankEmpty.id = "show_search_button"
                    tankEmpty.name = viewModelState.value.mSearchValue
                    this.add(0, tankEmpty)
                } else {
                    this.addAll(success)
                }
            }
            return this
        }
        return mutableListOf()
    }

    fun getLocalTankList(): List<TankEntity> {
        DebugLog.e("getLocalTankList")
        if (NetworkHelper.netAvailable) {
            // Online, a state flagged empty with a non-null list shows the single
            // "show_empty_tank" row instead of filtering.
            return if (viewModelState.value.isEmpty && viewModelState.value.listTank != null) {
                mutableListOf(getEmptyData(false))
            } else {
                handleTanksOnline()
            }
        }else{
           return handleTanksOffline()
        }
    }

    /**
     * Same in-place filtering as handleTanksOnline, without the sourceSearchTank shortcut.
     */
    open fun handleTanksOffline(): List<TankEntity> {
        viewModelState.value.listTank?.apply {
            if (viewModelState.value.mSearchValue.isNotEmpty()) {
                val success = mutableListOf<TankEntity>()
                this.forEach {
                    if (it.tankFilter(viewModelState.value.mSearchValue)) {
                        success.add(it)
                    }
                }
                this.clear()
                if (success.isEmpty()) {
                    val tankEmpty = TankEntity()
                    tankEmpty.id = "show_search_button"
                    tankEmpty.name = viewModelState.value.mSearchValue
                    this.add(0, tankEmpty)
                }
                else this.addAll(success)
            }
            return this
        }
        return mutableListOf()
    }

    fun onSearchLocal(valueSearch: String, isFilter: Boolean = false, isScan: Boolean = false){
        // An empty search restores the full list. Here isEmpty is true only for a zero-size list,
        // and `!!` throws if listTank is null.
        if (valueSearch.isEmpty()) {
            DebugLog.e("onSearchLocal:" + listTank?.size+" ||isFilter:"+isFilter+"||"+valueSearch)
            viewModelState.value = viewModelState.value.copy(
                listTank = listTank?.toMutableList(),
                showScan = false,
                mSearchValue = "",
                isEmpty = listTank?.size!! <= 0
            )
        } else {
            // Filters the full listTank, not the shown list, so each search starts from all tanks.
            val listFilter = listTank?.filter {
                it.tankFilter(valueSearch)
            }
            DebugLog.e("onSearchLocal:" + listFilter?.size+" ||isFilter:"+isFilter+"||"+valueSearch)
            // Without isFilter, no match is an error: 600 for a scanned code, 408 for typed text.
            if (listFilter.isNullOrEmpty() && !isFilter) {
                if (isScan) {
                    showError(600)
                }else{
                    showError(408)
                }
            } else {
                // One match without isFilter goes to onTankAutoSelect. With isFilter the matches,
                // possibly none, replace the shown list, and isEmpty keeps its old value.
                if (listFilter?.size == 1 && !isFilter) {
                    onTankAutoSelect(isScan, listFilter[0])
                }else {
                    viewModelState.value = viewModelState.value.copy(
                        listTank = listFilter?.toMutableList(),
                        showScan = false,
                        mSearchValue = valueSearch,
                    )
                }
            }
        }
    }

    /**
     * Does nothing here; subclasses decide what a single match does.
     */
    open fun onTankAutoSelect(isScan: Boolean, data: TankEntity) {

    }

    /**
     * For updateList(emptyList, false) the first branch runs, giving an empty list with isEmpty
     * false. For updateList(emptyList, true) the list becomes one "show_empty_tank" row with
     * isEmpty true.
     */
    fun updateList(tanks: List<TankEntity>?, isShowEmpty: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            if (!tanks.isNullOrEmpty() || !isShowEmpty) {
                listTank = tanks
                // The elvis binds before ==, so isEmpty is true only for a single row with id
                // "show_empty_target_offline". A getEmptyData row has another id and does not
                // count.
                val isEmpty = listTank != null && listTank?.size == 1 && listTank?.get(0)?.id ?: "" == "show_empty_target_offline"
                viewModelState.value = viewModelState.value.copy(
                    listTank = listTank?.toMutableList(),
                    isEmpty = isEmpty
                )
            } else {
                listTank = mutableListOf(getEmptyData(false))
                viewModelState.value = viewModelState.value.copy(
                    listTank = listTank?.toMutableList(),
                    isEmpty = true
                )
            }
        }
    }

    /**
     * The default empties the list with isShowEmpty false, so no placeholder row is added.
     */
    open fun refreshTanks(isCheckAsset: Boolean) {
        updateList(mutableListOf(), false)
    }

    /**
     * Code 3106 also plays the sound with the flag false before the base handling.
     */
    override fun showError(code: Int, message: String?) {
        if (code == 3106) {
            playSoundVibration(FuelCloudApp.instance, false)
        }
        super.showError(code, message)
    }

    // Offline, this list's 408 says that tanks need the internet to load.
    override fun showErrorCode(context: Context): DialogModel? =
        if (errorCode.value == 408) createDialogModel(context, 408, usesTank = true) else super.showErrorCode(context)

    abstract fun onSearchTank(value: String, isScan: Boolean)

    /**
     * Same hand-off as goBulkDeliveryDetail, with the sound flag true. It leaves the shown list
     * and search text unchanged.
     */
    fun autoNextScreen(isPlaySound: Boolean,tankEntity: TankEntity) {
        if (isPlaySound) {
            playSoundVibration(FuelCloudApp.instance, true)
        }
        BulkDeliveryRequest.tankEntity = tankEntity
        appState?.navigateToScreen(ScreenSections.BulkDeliveryDetail.route)
    }

    open fun onSelectTank(tankEntity: TankEntity, isCheckProduct: Boolean) {
        // Set on the current model object, not a copy, so this alone does not replace the state
        // value.
        viewModelState.value.tankSelect = tankEntity
        // Search placeholder rows hold the search text in name, so tapping one re-sends that text
        // to onSearchTank as a typed search.
        if (tankEntity.id == "show_search_button" || tankEntity.id == "show_search_text") {
            DebugLog.e("onSelectTank:" + tankEntity.name)
            onSearchTank(tankEntity.name?:"", false)
        }else {
            // With isCheckProduct, a product mismatch shows error 22 or 38 and stays on this
            // screen.
            if (isCheckProduct){
                val error = checkDifferentProduct(tankEntity)
                if (error != null) {
                    showError(error.first, error.second)
                }else{
                    viewModelScope.launch(Dispatchers.Main) {
                        goBulkDeliveryDetail(tankEntity)
                    }
                }
            }else{
                viewModelScope.launch(Dispatchers.Main) {
                   goBulkDeliveryDetail(tankEntity)
                }
            }
        }
    }

    open fun goBulkDeliveryDetail(tank: TankEntity) {
        // The tank is passed through BulkDeliveryRequest before navigating. The shown list is then
        // reset to the full list and the search cleared.
        BulkDeliveryRequest.tankEntity = tank
        appState?.navigateToScreen(ScreenSections.BulkDeliveryDetail.route)
        viewModelState.value = viewModelState.value.copy(
            listTank = listTank?.toMutableList(),
            mSearchValue = "",
        )
    }

    override fun handleLeftButtonModal(code: String) {
        hideLoading()
        // "400" goes back, "24" proceeds with tankEntitySelected, and "3106" restores the full
        // list with no search. Any other code only hides that dialog.
        when (code) {
            "400" -> {
                appState?.upPress()
            }
            "24"->{
                tankEntitySelected?.let { goBulkDeliveryDetail(it) }
            }

            "3106" -> {
                hideLoading()
                viewModelState.value = viewModelState.value.copy(
                    listTank = listTank?.toMutableList(),
                    mSearchValue = ""
                )
            }

            else -> {
                appState?.mainViewModel?.hideDialog(code)
            }
        }
    }

    /**
     * Base handling runs first, then the loading indicator is hidden.
     */
    override fun handleRightButtonModal(code: String) {
        super.handleRightButtonModal(code)
        hideLoading()
    }

    fun pressSearchKeyBoard(searchValue: String) {
        onSearchTank(searchValue, false)
    }

    /**
     * Returns null when the tank's productID equals the selected product's, also when both are
     * null. Otherwise the same productTypeCode gives code 22 with a message formatted with the
     * target and then the source type name. A different code gives 38, with "[]" in the message
     * replaced by the target type name. Type names fall back from product.typeName to
     * productTypeName to "".
     */
    fun checkDifferentProduct(oldTank: TankEntity?): Pair<Int,String>? {
        return if (UserRepository.mProductSelect?.productID == oldTank?.productID) {
            null
        } else {
            var returnValue: Pair<Int, String>?
            val targetProductType = oldTank?.product?.typeName ?: oldTank?.productTypeName ?: ""
            val sourceProductType = UserRepository.mProductSelect?.product?.typeName ?: UserRepository.mProductSelect?.productTypeName  ?: ""
            if (UserRepository.mProductSelect?.productTypeCode == oldTank?.productTypeCode) {
                returnValue = Pair(
                    first = 22,
                    second = FuelCloudApp.instance.currentContext.getString(R.string.diff_pro_type_msg_android,targetProductType,sourceProductType)
                )
            } else {

                returnValue = Pair(
                    first = 38,
                    second = FuelCloudApp.instance.currentContext.getString(R.string.Product_Not_Allowed_Msg).replace("[]",targetProductType)
                )
            }
            returnValue
        }
    }

    fun onScanCode(value: String) {
        // Scans are ignored while an error code is set. Offline, a scan is matched locally, and no
        // match gives error 600.
        if (errorCode.value == 0) {
            if (NetworkHelper.netAvailable) {
                onSearchTank(value, true)
            }else {
                onSearchLocal(value, isScan = true)
            }
        }
    }

    // Returns null while the list already shows a search placeholder entry.
    fun getTextForSearch(): String? {
        DebugLog.e("getTextForSearch:"+viewModelState.value.mSearchValue)
        // Text that is empty or only whitespace returns null before any list is built.
        if (viewModelState.value.mSearchValue.trim().isEmpty()) return null
        // getLocalTankList may filter the state's list in place, so this check also applies the
        // current search to it.
        getLocalTankList().apply {
            forEach {
                if (it.id == "show_search_button" || it.id == "show_empty_search") {
                    return null
                }
            }
        }
        return viewModelState.value.mSearchValue
    }
}
