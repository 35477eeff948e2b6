/*
 * Serves as the callback for one step of resuming transactions pump by pump. Depending on the
 * error, it sends the relay to failure handling or moves on to the next index in the same list.
 */
package android.fuelcloud.com.mainmodels

import android.content.Context
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResumeTransactionPumpState(
    private val model: MainViewModel,
    private val listPumpResume: List<*>,
    private val context: Context,
    private val index: Int,
    private val relay: RelayEntity
) :
    IState {
    override fun response(error: ResponseError) {
        // Only FAILED and socket-exception errors count as failure; every other result, success
        // included, moves on, so index 2 continues with index 3.
        if (error == ResponseError.FAILED
            || error == ResponseError.SOCKET_ERROR_EXCEPTION
        ) {
            // The failure handler is a suspend function, so it runs in a coroutine in the model's
            // scope on the main thread.
            model.viewModelScope.launch(Dispatchers.Main) {
                model.resumeTransactionPumpFailure(relay)
            }
        } else {
            model.resumeTransactionPump(listPumpResume, context, index + 1)
        }
    }
}
