/*
 * Deletes every stored relay and resets the saved session settings so the app ends in a logged-out
 * state.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.utils.AppSettings

suspend fun clearSessionData(vm: MainViewModel) {
    vm.appDatabase.relayDao().deleteAllRelay()
    // An all-empty filter replaces the saved tank filter, so no earlier selection carries over.
    val data = FilterData(0, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
    AppSettings.instance.updateFilterTank(data)
    AppSettings.instance.clearTankBulkDeliveryOffline()
    AppSettings.instance.updateLogged(false)
}
