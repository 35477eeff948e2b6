package android.fuelcloud.firebase

import android.fuelcloud.databases.UserEntity

class PumpingEvent : BaseEvent() {
    override fun setUserUpdate(entity: UserEntity?) {
        super.setUserUpdate(entity)
        // Put after super so this category replaces any value the base set.
        put("category", "pump")
    }

    /**
     * A non-null s means failure and closes the event as pumping_fail.
     */
    override fun logTime(param: String, paramStart: String, s: String?) {
        super.logTime(param, paramStart, s)
        if (s != null) {
            put("status", "fail")
            end(FireBaseEvent.pumping_fail.traceEvent, s)
        }
    }

    fun endPumping(z: Boolean, s: String? = null) {
        if (z) {
            put("status", "completed")
            end(FireBaseEvent.pumping_success.traceEvent, s)
        } else {
            put("status", "error")
            // Records s as the error code, which may be null.
            put("Error_Code", s)
            end(FireBaseEvent.pumping_fail.traceEvent, s)
        }
    }
}
