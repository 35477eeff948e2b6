/*
 * Compares the number of transactions waiting to resume with the pumps the pump service knows. It
 * then either runs the fallback on the main thread or clears the resume state and reports success.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.utils.AppSettings
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun MainViewModel.resumeTransactionPumpCheck(listPumpResume: List<*>) {
    val count = listPumpResume.size
    // A missing pump service counts as zero pumps, so any non-empty list falls back; for example,
    // 3 pending resumes against 2 pumps falls back, while 2 against 2 succeeds.
    val pumpCount = FuelCloudApp.instance.pumpService?.getAllPumps()?.size ?: 0
    if (count > pumpCount) {
        AppSettings.resumePump = false
        viewModelScope.launch(Dispatchers.Main) {
            resumeTransactionPumpFallback()
        }
    } else {
        AppSettings.resumePump = false
        viewMainState.value =
            viewMainState.value.copy(processingCommand = 0, transactionsNeedResume = null)
        appState?.currentViewModel?.resumeSuccess()
    }
}
