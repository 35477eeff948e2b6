/*
 * Reports success to the caller first, then chooses where to go from the pump's state: the pumping
 * screen while it is pumping, the pump list when it has no transactions, or else the summary.
 * Every path ends with a pump status check.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.interfaces.ResponseSelect

class OpenPumpInUseMainBlock(
    private val callBackSelect: ResponseSelect<Boolean?>?,
    private val pumpItem: PumpItem,
    private val model: MainViewModel,
    private val screen: String,
) {

    fun run() {
        callBackSelect?.onSuccess(true)

        if (pumpItem.pumpActivateEntity.isPumping) {
            model.appState?.navigateToScreen(ScreenSections.Pumping.route, screen)
        } else {
            if (pumpItem.pumpActivateEntity.listTransaction.isEmpty()) {
                FuelCloudApp.instance.pumpService?.removePumpResume(pumpItem.pumpActivateEntity.relayID)
                model.appState?.navigateToScreen(ScreenSections.PumpsList.route, screen)
            } else {
                FuelCloudApp.instance.pumpService?.getAllPumps()?.forEach { item ->
                    if (!item.pumpActivateEntity.isPumping) {
                        // Before opening the summary, each pump not currently pumping is flagged
                        // to auto-close.
                        item.pumpActivateEntity.autoClose = true
                    }
                }
                model.gotoSummary(screen)

                FuelCloudApp.instance.pumpService?.updateInActivateTime()
            }
        }
        model.checkPumpStatus(true)
    }
}
