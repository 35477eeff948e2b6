/*
 * An OS-update event on BaseEvent, shared through a lazily created companion instance.
 * setOSVersion records the target version and size, and a fail reason in logTime ends it as
 * OS_Update_Failed.
 */
package android.fuelcloud.firebase

import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.databases.UserEntity

class UpdateOSEvent : BaseEvent() {
    companion object {
        private var osInstance: UpdateOSEvent? = null
        @get:JvmName("instance")
        val instance get() = getInstance()
        fun getInstance() = (osInstance ?: UpdateOSEvent().also { osInstance = it })
    }

    override fun setUserUpdate(entity: UserEntity?) {
        super.setUserUpdate(entity)
        put("category", "update")
    }

    /**
     * A null model leaves both fields unset.
     */
    fun setOSVersion(model: VersionModel?) {
        model?.let {
            put("os_version_update", it.version)
            // With an integer size this rounds down to a multiple of 1024; for example, 5000
            // becomes 4096.
            put("os_file_size", (it.size / 1024) * 1024)
        }
    }

    override fun logTime(param: String, paramStart: String, failReason: String?) {
        super.logTime(param, paramStart, failReason)
        if (failReason != null) {
            // Only a non-null failReason closes the event, as OS_Update_Failed.
            end(FireBaseEvent.OS_Update_Failed.traceEvent, failReason)
        }
    }
}
