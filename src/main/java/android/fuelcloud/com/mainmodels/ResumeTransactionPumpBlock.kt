/*
 * Checks the main view state for transactions that still need resuming. When there are any, it
 * logs their count, sets alert type 11 in the state and goes back one screen.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.utils.DebugLog

class ResumeTransactionPumpBlock(
    private val model: MainViewModel
) {

    fun run() {
        // With no pending transactions, nothing happens.
        if (model.viewMainState.value.transactionsNeedResume.isNullOrEmpty()
                .not()
        ) {
            DebugLog.e("resumeTransaction fail 2: ${model.viewMainState.value.transactionsNeedResume?.size}")
            model.viewMainState.value = model.viewMainState.value.copy(
                typeAlert = 11,
            )
            model.appState?.upPress()
        }
    }
}
