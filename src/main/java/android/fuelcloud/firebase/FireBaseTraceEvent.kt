package android.fuelcloud.firebase

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace

/**
 * Holds at most one stored Firebase Performance trace per event type. startTrace starts a fresh
 * trace, and stopTrace stops it and clears the slot.
 */
object FireBaseTraceEvent {
    val traces: MutableMap<FireBaseEvent, Trace?> =
        mutableMapOf(
            FireBaseEvent.APP_START to null,
            FireBaseEvent.START_PUMP to null,
            FireBaseEvent.CONNECT_WIFI to null,
            FireBaseEvent.END_PUMP to null,
            FireBaseEvent.RESTORE_TRANSACTION to null,
            FireBaseEvent.TANK_LOGIN to null,
            FireBaseEvent.API_RESPONSE to null,
            FireBaseEvent.COMMAND_RESPONSE to null
        )

    fun startTrace(event: FireBaseEvent) {
        // Starting again replaces the stored trace without stopping the earlier one.
        traces[event] = Firebase.performance.newTrace(event.traceEvent).also {
            it.start()
        }
    }

    fun stopTrace(event: FireBaseEvent) {
        // Stopping an event that has no stored trace does nothing.
        traces[event]?.stop()
        traces[event] = null
    }
}
