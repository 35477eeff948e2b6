/*
 * Starts a resume of all saved activations, but only when the database returns a list of them.
 */
package android.fuelcloud.com.mainmodels


import android.fuelcloud.utils.DebugLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResumeAllWhenLostWifiScope(
    private val model: MainViewModel,
    private val relayID: String
) {

    fun run(scope: CoroutineScope) {
        // A null list launches nothing. The Main and IO jobs are separate launches, so neither
        // waits for the other.
        getPumpNeedResume(model.appDatabase)?.let { listResume ->
            DebugLog.e("listResume:${listResume.size}")
            scope.launch(Dispatchers.Main) {
                ResumeAllWhenLostWifiMainBlock(model).run()
            }
            scope.launch(Dispatchers.IO) {
                ResumeAllWhenLostWifiIoBlock(listResume, relayID, model).run()
            }
        }
    }

}
