/*
 * Null-tolerant wrappers around SharedPreferences: reads fall back to the given default when the
 * preferences object is null, and the write silently does nothing then.
 */
package com.instabug.commons.utils

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
public object SharedPreferencesUtils {
    public fun readBoolean(key: String, def: Boolean, preferences: SharedPreferences?): Boolean =
        preferences?.getBoolean(key, def) ?: def

    public fun readFloat(key: String, def: Float, preferences: SharedPreferences?): Float =
        preferences?.getFloat(key, def) ?: def

    public fun readLong(key: String, def: Long, preferences: SharedPreferences?): Long =
        preferences?.getLong(key, def) ?: def

    public fun writeBoolean(
        key: String,
        value: Boolean,
        preferences: SharedPreferences?
    ) {
        preferences?.edit()?.let { editor ->
            editor.putBoolean(key, value)
            // apply updates memory at once and writes to disk asynchronously, so no success result
            // is returned.
            editor.apply()
        }
    }
}
