/*
 * A pump-category event built on BaseEvent. It closes through end() as pumping_fail, either from
 * logTime with a fail reason or from endPumping(false), or as pumping_success from
 * endPumping(true).
 */
package android.fuelcloud.firebase

import android.fuelcloud.databases.UserEntity

class PumpingEvent : BaseEvent() {
    override fun setUserUpdate(entity: UserEntity?) {
        super.setUserUpdate(entity)
        put("category", "pump")
    }

    /**
     * A non-null failReason means failure and closes the event as pumping_fail.
     */
    override fun logTime(param: String, paramStart: String, failReason: String?) {
        super.logTime(param, paramStart, failReason)
        if (failReason != null) {
            put("status", "fail")
            end(FireBaseEvent.pumping_fail.traceEvent, failReason)
        }
    }

    /**
     * Success stores status "completed". Failure stores status "error" plus Error_Code. errorCode
     * is passed to end() in both cases.
     */
    fun endPumping(success: Boolean, errorCode: String? = null) {
        if (success) {
            put("status", "completed")
            end(FireBaseEvent.pumping_success.traceEvent, errorCode)
        } else {
            put("status", "error")
            // Records the error code, which may be null.
            put("Error_Code", errorCode)
            end(FireBaseEvent.pumping_fail.traceEvent, errorCode)
        }
    }
}
