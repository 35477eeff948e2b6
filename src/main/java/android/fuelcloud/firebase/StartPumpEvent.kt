package android.fuelcloud.firebase

import android.fuelcloud.databases.UserEntity

class StartPumpEvent : BaseEvent() {
    companion object {
        private var startInstance: StartPumpEvent? = null
        val TIMESTAMP_GET_LOCATION = "timestamp_duration_get_location"
        /**
         * Created on first access and reused for later calls.
         */
        val instance get() = (startInstance ?: StartPumpEvent().also { startInstance = it })

    }

    override fun setUserUpdate(entity: UserEntity?) {
        super.setUserUpdate(entity)
        put("category", "pump")
    }

    /**
     * A non-null failReason marks the start as failed and ends it as Start_Pump_Fail.
     */
    override fun logTime(param: String, paramStart: String, failReason: String?) {
        super.logTime(param, paramStart, failReason)
        if (failReason != null) {
            put("status", "fail")
            end(FireBaseEvent.Start_Pump_Fail.traceEvent, failReason)
        }
    }

    /**
     * Success and failure differ only in status and event name; errorCode is passed to end()
     * either way.
     */
    fun endStartPump(success: Boolean, errorCode: String? = null) {
        if (success) {
            put("status", "success")
            end(FireBaseEvent.Start_Pump_Success.traceEvent, errorCode)
        } else {
            put("status", "fail")
            end(FireBaseEvent.Start_Pump_Fail.traceEvent, errorCode)
        }
    }
}
