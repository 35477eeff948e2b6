package android.fuelcloud.firebase

import android.fuelcloud.sockets.enums.TypeConnect

class ReconnectEvent : BaseEvent() {
    fun typeConnect(typeConnect: TypeConnect) {
        put("category", "pump")
        // Any other connect type leaves driver_type unset.
        if (typeConnect == TypeConnect.ADMIN) {
            put("driver_type", "Admin")
        } else if (typeConnect == TypeConnect.DRIVER) {
            put("driver_type", "Driver")
        }
    }

    /**
     * A non-null s ends the event as reconnect_to_cb_fail with status "failed".
     */
    override fun logTime(param: String, paramStart: String, s: String?) {
        super.logTime(param, paramStart, s)
        if (s != null) {
            put("status", "failed")
            end(FireBaseEvent.reconnect_to_cb_fail.traceEvent, s)
        }
    }

    /**
     * The success flag picks both the status and the event name sent to end().
     */
    fun endReConnect(z: Boolean, s: String? = null) {
        if (z) {
            put("status", "success")
            end(FireBaseEvent.reconnect_to_cb_success.traceEvent, s)
        } else {
            put("status", "failed")
            end(FireBaseEvent.reconnect_to_cb_fail.traceEvent, s)
        }
    }
}
