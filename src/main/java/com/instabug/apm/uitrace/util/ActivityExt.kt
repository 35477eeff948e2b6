/*
 * The screen name is the simple class name, and the Activity version uses the Class version.
 */
package com.instabug.apm.uitrace.util

import android.app.Activity

internal fun Activity.getScreenName(): String {
    return javaClass.getScreenName()
}

internal fun <ActivityType : Activity> Class<ActivityType>.getScreenName(): String {
    return simpleName
}
