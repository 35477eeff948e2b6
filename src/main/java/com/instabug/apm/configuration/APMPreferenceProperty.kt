package com.instabug.apm.configuration

import android.content.SharedPreferences
import com.instabug.library.internal.sharedpreferences.PreferencesProperty

/**
 * Reads and writes the key in the SharedPreferences passed in, returned by pref.
 */
internal open class APMPreferenceProperty<T>(
    sharedPreferences: SharedPreferences,
    key: String,
    defaultValue: T
) : PreferencesProperty<T>(key, defaultValue) {
    override val pref: SharedPreferences = sharedPreferences
}
