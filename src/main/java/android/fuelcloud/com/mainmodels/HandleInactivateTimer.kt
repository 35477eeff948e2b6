/*
 * Reacts to an activated pump's inactivity timeout by picking one of three paths from the current
 * screen and the pump's transactions. The menu path and the fallback path delete the stored
 * activation on an IO coroutine and clear the activated pump on a Main coroutine. When
 * transactions are pending and the summary is not showing, the record is kept and the app moves to
 * the summary instead. Each path rewrites the main view state so the timeout code or animation
 * shows.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.utils.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.handleInactivateTimer(currentScreen: String, activate: PumpItem, model: MainViewModel) {
    when {
        currentScreen == ScreenSections.Menu.route -> {
            // The IO delete and the Main coroutine are launched independently, so their relative
            // order is not fixed.
            launch(Dispatchers.IO) {
                model.appDatabase.pumpActivateDao().deleteByRelayID(UserRepository.relayIDActivate)
            }

            launch(Dispatchers.Main) {
                DebugLog.e("handleInactivateTimer-Menu")
                UserRepository.clearActivatePump(FuelCloudApp.instance)
                // Setting errorCodeShow to 0, waiting 800 ms and then setting 6 makes the value
                // change twice, so a distinct new state is published even if 6 was already
                // showing.
                model.viewMainState.value = model.viewMainState.value.copy(
                    errorCodeShow = 0
                )
                delay(800)
                model.viewMainState.value = model.viewMainState.value.copy(
                    errorCodeShow = 6,
                    animationTimeoutShow = activate.getTimeOut(false, FuelCloudApp.instance)
                )
            }
        }

        // Pending transactions: show the summary instead of leaving
        activate.pumpActivateEntity.listTransaction.size > 0 && currentScreen != ScreenSections.Summary.route -> {
            launch(Dispatchers.Main) {
                FuelCloudApp.instance.pumpService?.updateInActivateTime()
                // Code 6 is kept on the pump entity, while the shared view state is reset here.
                activate.pumpActivateEntity.errorCodeShow = 6
                model.viewMainState.value = model.viewMainState.value.copy(
                    errorCodeShow = 0,
                    statusShow = "",
                    animationTypeShow = 0,
                    animationTimeoutShow = ""
                )
                model.gotoSummary()
            }
        }

        else -> {
            launch(Dispatchers.IO) {
                model.appDatabase.pumpActivateDao().deleteByRelayID(UserRepository.relayIDActivate)
            }
            launch(Dispatchers.Main) {
                UserRepository.clearActivatePump(FuelCloudApp.instance)
                // The target stays PumpsList unless model.currentScreen, not the currentScreen
                // parameter, is Summary.
                var route = ScreenSections.PumpsList.route
                if (model.currentScreen == ScreenSections.Summary.route) {
                    route = ScreenSections.Summary.route
                }
                model.appState?.navigateToScreen(ScreenSections.PumpsList.route, route)

                model.viewMainState.value = model.viewMainState.value.copy(
                    errorCodeShow = 0,
                    animationTypeShow = 6,
                    animationTimeoutShow = activate.getTimeOut(false, FuelCloudApp.instance)
                )
            }
        }
    }
}
