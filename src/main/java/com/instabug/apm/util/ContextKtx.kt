/*
 * Reports whether the app started in the background. It looks for a running process that has this
 * package's name and foreground importance. Finding one returns false, and every other case
 * returns true.
 */
package com.instabug.apm.util

import android.app.ActivityManager
import android.content.Context

internal fun Context.didAppStartInBackground(): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    val pn = packageName

    if (manager != null) {
        val processes = manager.runningAppProcesses
        if (!processes.isNullOrEmpty()) {
            val foregroundProcess = processes.find {
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        it.processName == pn
            }

            if (foregroundProcess != null) {
                return false
            }
        }
    }

    // This is reached when ActivityManager is missing, when the process list is null or empty, or
    // when no foreground process matches, so each of these counts as background.
    return true
}
