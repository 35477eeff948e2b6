/*
 * Finishes login and opens the dashboard. When isClearData is true, it first wipes stored relays
 * and session settings on the IO dispatcher. It then re-allows biometrics and navigates on the
 * main dispatcher. The IO block always completes before navigation begins, because withContext
 * suspends until it returns.
 */
package android.fuelcloud.com.applogin.login.model

import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun moveDashboardCoroutine(
    viewModel: LoginViewModel,
    isClearData: Boolean
) {
    // clear stored relays, filters and session settings
    withContext(Dispatchers.IO) {
        if (isClearData) {
            // A zero count and four empty lists, written over the saved tank filter.
            val clearPayload = FilterData(0, ArrayList(), ArrayList(), ArrayList(), ArrayList())

            viewModel.appDatabase.relayDao().deleteAllRelay()
            AppSettings.instance.apply {
                clearTimeToBackground()
                clearIncorrectPIN()
                updateOnePumpModeID(payload = "")
                updateFilterTank(payload = clearPayload)
            }
        }
    }

    // to dashboard
    withContext(Dispatchers.Main) {
        viewModel.viewModelState.value = viewModel.viewModelState.value.copy(
            isDisallowUseBiometric = false
        )
        // If appState is null, the state update above still happens but nothing navigates.
        // PumpsList is passed as the clearPopUp route.
        viewModel.appState?.navigateToScreen(
            route = ScreenSections.Dashboard.route,
            clearPopUp = ScreenSections.PumpsList.route
        )
    }
}
