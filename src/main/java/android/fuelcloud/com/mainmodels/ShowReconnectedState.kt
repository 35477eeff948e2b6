/*
 * Marks a relay connection as restored. It refreshes the pump service's inactivity time and
 * resumes the activate screen's view model when that screen is current. It then writes a
 * connection message into the main state.
 */
package android.fuelcloud.com.mainmodels

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.customs.textToFillRiteDevice
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.utils.DebugLog

suspend fun MainViewModel.showReconnectedState(context: Context, relay: RelayEntity) {
    FuelCloudApp.instance.pumpService?.updateInActivateTime()
    if (currentScreen == ScreenSections.Activate.route) {
        appState?.currentViewModel?.resumeSuccess()
    }
    // LCR relays get the connect_lcr string and others get connect_cb, and textToFillRiteDevice is
    // passed the relay's isCB2 flag.
    val ms = context.getString(
        if (relay.isLCR) R.string.connect_lcr else R.string.connect_cb
    ).textToFillRiteDevice(relay.isCB2())
    DebugLog.e("checkReconnect:$ms")
    // Unlike the listener's success reset, this keeps showReconnect on, with connectState 1 and
    // reconnectType 2.
    viewMainState.value = viewMainState.value.copy(
        connectState = 1,
        displayConnecting = ms,
        reconnectType = 2,
        showReconnect = true
    )
}
