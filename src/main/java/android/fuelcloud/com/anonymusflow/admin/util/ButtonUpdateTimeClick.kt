/*
 * Debounces a click action: onClick runs only if at least timeClick milliseconds of uptime have
 * passed since the click recorded in the shared mLastClickTime.
 */
package android.fuelcloud.com.anonymusflow.admin.util

import android.fuelcloud.com.customs.mLastClickTime
import android.os.SystemClock

class ButtonUpdateTimeClick(
    private val timeClick: Long,
    val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val mCurrentTimeInMillis = SystemClock.uptimeMillis()
        val tapUpdateSmsPickKeySubmit = mCurrentTimeInMillis - mLastClickTime

        // Ignore clicks that come sooner than timeClick after the previous one
        if (tapUpdateSmsPickKeySubmit >= timeClick) {
            onClick()
        }

        // This runs even for ignored taps, so with timeClick 500, taps at 0, 300 and 600 all stay
        // blocked.
        mLastClickTime = mCurrentTimeInMillis
    }
}
