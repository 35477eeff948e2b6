/*
 * Runs the pump-in-use flow in two steps: each withContext suspends until its block returns, so
 * the Main-thread navigation block starts only after the IO loading block has finished.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.interfaces.ResponseSelect

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenPumpInUseSuspend(
    private val pumpItem: PumpItem,
    private val model: MainViewModel,
    private val callBackSelect: ResponseSelect<Boolean?>?,
    private val screen: String,
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            OpenPumpInUseIoBlock(pumpItem, model).run()
        }
        withContext(Dispatchers.Main) {
            OpenPumpInUseMainBlock(callBackSelect, pumpItem, model, screen).run()
        }
    }
}
