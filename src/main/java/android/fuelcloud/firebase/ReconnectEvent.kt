/*
 * A pump reconnection event on BaseEvent. typeConnect tags the driver role, and the event closes
 * as reconnect_to_cb_success or reconnect_to_cb_fail, the latter either from logTime with a fail
 * reason or from endReConnect(false).
 */
package android.fuelcloud.firebase

import android.fuelcloud.sockets.enums.TypeConnect

class ReconnectEvent : BaseEvent() {
    /**
     * Category is always set; driver_type is set only for ADMIN or DRIVER, and other TypeConnect
     * values leave it absent.
     */
    fun typeConnect(typeConnect: TypeConnect) {
        put("category", "pump")
        if (typeConnect == TypeConnect.ADMIN) {
            put("driver_type", "Admin")
        } else if (typeConnect == TypeConnect.DRIVER) {
            put("driver_type", "Driver")
        }
    }

    /**
     * A non-null failReason ends the event as reconnect_to_cb_fail with status "failed".
     */
    override fun logTime(param: String, paramStart: String, failReason: String?) {
        super.logTime(param, paramStart, failReason)
        if (failReason != null) {
            put("status", "failed")
            end(FireBaseEvent.reconnect_to_cb_fail.traceEvent, failReason)
        }
    }

    /**
     * Status is "success" or "failed", and errorCode is passed to end() either way.
     */
    fun endReConnect(success: Boolean, errorCode: String? = null) {
        if (success) {
            put("status", "success")
            end(FireBaseEvent.reconnect_to_cb_success.traceEvent, errorCode)
        } else {
            put("status", "failed")
            end(FireBaseEvent.reconnect_to_cb_fail.traceEvent, errorCode)
        }
    }
}
