/*
 * A firmware-update event on BaseEvent, shared through a lazily created companion instance. User
 * data adds the firmware flags, and only a fail reason in logTime ends it, as FW_Update_Failed.
 */
package android.fuelcloud.firebase

import android.fuelcloud.databases.UserEntity

class UpdateFWEvent : BaseEvent() {
    companion object {
        private var fwInstance: UpdateFWEvent? = null
        @get:JvmName("instance")
        val instance get() = getInstance()
        /**
         * Created on first access and the same instance is returned afterwards.
         */
        fun getInstance() = (fwInstance ?: UpdateFWEvent().also { fwInstance = it })
    }

    override fun setUserUpdate(entity: UserEntity?) {
        super.setUserUpdate(entity)
        put("category", "update")
        // True only when firmwareForced is exactly 1; a null entity gives false and a null
        // fw_version_update.
        put("force_update", entity?.firmwareForced == 1)
        put("fw_version_update", entity?.firmwareVersion)
    }

    override fun logTime(param: String, paramStart: String, failReason: String?) {
        super.logTime(param, paramStart, failReason)
        if (failReason != null) {
            end(FireBaseEvent.FW_Update_Failed.traceEvent, failReason)
        }
    }
}
