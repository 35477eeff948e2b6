/*
 * Handles relay selection on the product list. The chosen relay is stored in UserRepository and
 * then, depending on its lock time, either reported as locked or cleared of pump-activation
 * records and connected over Wi-Fi. Login and shift checks run the base handling first, then
 * forward to the main view model when appState is set.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.model

import android.content.Context
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

open class ProductListViewModel : BasePumpListViewModel(ScreenSections.ProductList) {

    fun onRelaySelect(relaySelect: RelayEntity, mContext: Context) {
        UserRepository.mRelaySelect = relaySelect
        // A lock time of exactly 0 means no lock. The deletion runs on the IO dispatcher without
        // being awaited, so the state update and Wi-Fi connection go ahead at once.
        if (relaySelect.getTimeLockRelay(true) == 0L) {
            viewModelScope.launch(Dispatchers.IO) {
                appDatabase.pumpActivateDao().deleteByRelayID(relaySelect.relayId)
            }
            viewModelState.update {
                it.copy(
                    selectedRelay = relaySelect,
                )
            }

            relayConnectWifi(mContext, relaySelect)
        } else if (relaySelect.getTimeLockRelay(true) > 0L) {
            viewModelState.update {
                it.copy(
                    errorCode = 5,
                    selectedRelay = relaySelect,
                )
            }
        } else {
            // Negative lock time: clear the lock locally and in storage, then reconnect
            viewModelScope.launch(Dispatchers.IO) {
                relaySelect.timerLock = 0L
                // The cached list entry, found by relayId, may be a different object from
                // relaySelect, so its lock is cleared as well.
                UserRepository.listRelay.value?.find { it.relayId == relaySelect.relayId }?.timerLock = 0L
                appDatabase.relayDao().insertRelay(relaySelect)
                appDatabase.pumpActivateDao().deleteByRelayID(relaySelect.relayId)
            }
            viewModelState.update {
                it.copy(
                    selectedRelay = relaySelect
                )
            }

            relayConnectWifi(mContext, relaySelect)
        }
    }
    override fun checkLoginSuccess(userEntity: UserEntity?) {
        super.checkLoginSuccess(userEntity)
        appState?.mainViewModel?.checkPumpStatus(true)
    }

    override fun checkLCRShift(jsonString: JSONObject?) {
        super.checkLCRShift(jsonString)
        appState?.mainViewModel?.checkLCRShift()
    }
}
