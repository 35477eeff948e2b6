/*
 * Tracks a connection attempt to a CB device by tagging the connection type, then ending the event
 * as connected or failed.
 */
package android.fuelcloud.firebase

import android.fuelcloud.sockets.enums.TypeConnect

class ConnectToCBEvent : BaseEvent() {
    fun typeConnect(type: TypeConnect) {
        put("category", "pump")
        // Any type other than ADMIN or DRIVER leaves driver_type as it was set earlier.
        if (type == TypeConnect.ADMIN) {
            put("driver_type", "Admin")
        } else if (type == TypeConnect.DRIVER) {
            put("driver_type", "Driver")
        }
    }

    override fun logTime(param: String, paramStart: String, failReason: String?) {
        super.logTime(param, paramStart, failReason)
        // A failure reason both records the step duration and closes the event as failed, which
        // clears its data.
        failReason?.let {
            put("status", "failed")
            end(FireBaseEvent.connect_to_cb_fail.traceEvent, failReason)
        }
    }

    fun endConnect(success: Boolean, failReason: String? = null) {
        if (success) {
            put("status", "connected")
            end(FireBaseEvent.connect_to_cb_success.traceEvent, failReason)
        } else {
            put("status", "failed")
            end(FireBaseEvent.connect_to_cb_fail.traceEvent, failReason)
        }
    }
}
