package com.instabug.commons.preferences

import android.content.SharedPreferences
import com.instabug.library.internal.sharedpreferences.PreferencesProperty

/**
 * Regular base preference property implementation that delegates to the
 * crash shared preferences without the need to pass a shared preferences object, which
 * is useful whenever this property is used alongside other preference properties.
 */
internal class CrashPrefProperty<T>(key: String, defaultValue: T) :
    PreferencesProperty<T>(key, defaultValue) {

    /**
     * Read on every access, so this is null until the crash preferences can be created.
     */
    override val pref: SharedPreferences?
        get() = crashesPreferences

}
