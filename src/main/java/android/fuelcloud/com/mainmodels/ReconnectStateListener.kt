/*
 * Receives the result of a relay reconnect attempt as an IState callback. It logs the error and
 * the current screen, then continues on the main thread in the view model's scope. It first
 * resumes the screen's view model on the activate or pumping screens. On success it resets the
 * reconnect fields in the main state and resumes work for the relay; otherwise it passes the error
 * to checkErrorReconnectToCB.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IState
import android.fuelcloud.utils.DebugLog

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReconnectStateListener(
    private val model: MainViewModel,
    private val relay: RelayEntity
) : IState {
    override fun response(error: ResponseError) {
        DebugLog.e("resumeTransaction:$error ||ScreenSections:${this.model.currentScreen}")
        model.viewModelScope.launch(Dispatchers.Main) {
            // This check runs before the error check, so these screens resume even when the
            // reconnect failed.
            if (model.currentScreen == ScreenSections.Activate.route
                || model.currentScreen == ScreenSections.Pumping.route
            ) {
                model.appState?.currentViewModel?.resumeSuccess()
            }
            // Success zeroes connectState and reconnectType, empties the message and hides the
            // reconnect display.
            if (error == ResponseError.SUCCESS) {
                model.viewMainState.value =
                    model.viewMainState.value.copy(
                        connectState = 0,
                        displayConnecting = "",
                        reconnectType = 0,
                        showReconnect = false
                    )
                model.resumeAllWhenLostWifi(relay.relayId)
            } else {
                model.checkErrorReconnectToCB(error)
            }
        }
    }
}
