/*
 * Extensions that use a Context's ActivityManager to find this process's running entry, its
 * foreground state and its recorded past exits.
 */
package com.instabug.commons.utils

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.annotation.RequiresApi

internal val Context.activityManager: ActivityManager
    get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

internal fun Context.getCurrentProcessInfo(): ActivityManager.RunningAppProcessInfo? {
    // A null process list or no pid match yields null.
    return activityManager.runningAppProcesses?.find {
        it.pid == Process.myPid()
    }
}

@RequiresApi(Build.VERSION_CODES.R)
internal fun Context.getExitInfo(): List<ApplicationExitInfo> {
    // Null package, pid 0 and limit 0 request every recorded exit of the caller's package.
    return activityManager.getHistoricalProcessExitReasons(null, 0, 0)
}

internal val Context.isProcessInForeground: Boolean
    get() {
        val processInfo = getCurrentProcessInfo()
        return processInfo != null && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
