/*
 * Tracks the end of a pump session and sends either a success or a failure event. A step timing
 * that carries a failure reason closes the event as failed.
 */
package android.fuelcloud.firebase

class EndPumpEvent : BaseEvent() {
    override fun logTime(param: String, paramStart: String, failReason: String?) {
        super.logTime(param, paramStart, failReason)
        failReason?.let {
            put("status", "failed")
            end(FireBaseEvent.end_pump_fail.traceEvent, failReason)
        }
    }

    fun endPump(success: Boolean, failReason: String? = null) {
        if (success) {
            put("status", "success")
            end(FireBaseEvent.end_pump_success.traceEvent, failReason)
        } else {
            put("status", "failed")
            end(FireBaseEvent.end_pump_fail.traceEvent, failReason)
        }
    }
}
