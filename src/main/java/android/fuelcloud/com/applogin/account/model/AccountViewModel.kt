/*
 * Drives the account screen: it seeds its state with the logged-in user, routes to settings,
 * restrictions and history, and performs logout. Restrictions and history open only when the
 * network is available. Otherwise error code 413 goes into the state, where
 * AccountState.showErrorCode turns it into a dialog model, and hideDialog later resets it to 0.
 * Logout clears stored offline data on the IO dispatcher, while its message and navigation run at
 * once on the caller's thread.
 */
package android.fuelcloud.com.applogin.account.model

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.applogin.account.data.AccountState
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.BulkDeliveryRequest
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.openAppSettings
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountViewModel : BaseViewModel() {
    /**
     * A single observable state object. Every change replaces it with a copy so observers see a
     * new value.
     */
    val viewModelState = mutableStateOf(AccountState())

    init {
        // With no stored login, driver stays null.
        AppSettings.getUserLogin()?.apply {
            viewModelState.value = viewModelState.value.copy(driver = this.user)
        }
    }

    fun upPress() {
        DebugLog.e("upPress Account")
        appState?.upPress()
    }

    override fun onClickBack() {
        appState?.upPress()
    }

    fun moveToSetting() {
        appState?.navigateToScreen(ScreenSections.Setting.route)
    }

    fun moveToRestrictions() {
        if (NetworkHelper.netAvailable) {
            appState?.navigateToScreen(ScreenSections.Restrictions.route)
        } else {
            // Navigation is skipped without network; the screen reads this code back through
            // showErrorCode.
            viewModelState.value = viewModelState.value.copy(errorCode = 413)
        }
    }

    fun moveToHistory() {
        if (NetworkHelper.netAvailable) {
            appState?.navigateToScreen(ScreenSections.TransactionHistory.route)
        } else {
            viewModelState.value = viewModelState.value.copy(errorCode = 413)
        }
    }

    fun logout() {
        // This cleanup runs in a coroutine, so the message and navigation below do not wait for it
        // to finish.
        viewModelScope.launch(Dispatchers.IO) {
            appDatabase.relayDao().deleteAllRelay()
            clearTankOffline()
            // An all-empty filter overwrites whatever tank filter was saved.
            val filterData = FilterData(0, ArrayList(), ArrayList(), ArrayList(), ArrayList())
            AppSettings.getInstance().updateFilterTank(filterData)
            AppSettings.getInstance().updateLogged(false)
            BulkDeliveryRequest.tanksOffline = mutableListOf()
            AppSettings.getInstance().clearTankBulkDeliveryOffline()
        }
        appState?.mainViewModel?.showLogoutMessage()
        appState?.navigateToScreen(
            ScreenSections.PumpsList.route,
            ScreenSections.Welcome.route
        )
    }

    /**
     * Loads the logged-in user's database row by id and saves it back with an empty tanksOffline
     * list. Nothing is written if there is no login, no id or no matching row. Logout calls it
     * inside its IO coroutine.
     */
    fun clearTankOffline() {
        val userLogin = AppSettings.getUserLogin()
        val user = userLogin?.user?.id?.let {
            appDatabase.userDao().getById(it)
        }
        user?.tanksOffline = ArrayList()
        user?.let { it1 ->
            appDatabase.userDao().update(it1)
        }

    }

    fun hideDialog(title: String? = null, code: String? = null) {
        when {
            code == "411" -> {
                // Code 0 with an empty message makes showErrorCode return null, closing the
                // dialog. Only the string "411" also opens the app's system settings page.
                viewModelState.value = viewModelState.value.copy(errorCode = 0, messageError = "")
                openAppSettings(FuelCloudApp.instance)
            }

            else -> {
                viewModelState.value = viewModelState.value.copy(errorCode = 0, messageError = "")
            }
        }

    }
}
