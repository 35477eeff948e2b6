/*
 * Running it only stamps the shared mLastClickTime with the current uptime, which restarts the
 * debounce window that other click handlers measure from.
 */
package android.fuelcloud.com.anonymusflow.admin.util

import android.fuelcloud.com.customs.mLastClickTime
import android.os.SystemClock

class AdminSiteTimeClick(private val timeClick: Long) : () -> Unit {
    override fun invoke() {
        val mCurrentTimeInMillis = SystemClock.uptimeMillis()

        mLastClickTime = mCurrentTimeInMillis
    }
}
