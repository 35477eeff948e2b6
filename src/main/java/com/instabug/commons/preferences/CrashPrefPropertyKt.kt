package com.instabug.commons.preferences

import android.content.SharedPreferences
import com.instabug.library.Instabug
import com.instabug.library.internal.servicelocator.CoreServiceLocator
import com.instabug.library.internal.sharedpreferences.ReadWriteStrategyPreferenceProperty
import com.instabug.library.util.nullRetryLazy

/**
 * Creates a pref property from a pair of key and default value that delegates to the crash
 * shared preferences without passing the shared preferences as an instance variable since it's
 * the same for any pref property used here.
 * @return an instance of [CrashPrefProperty] for the key and default value of the given [Pair]
 */
internal fun <T> crashPref(keyValue: Pair<String, T>): CrashPrefProperty<T> {
    return CrashPrefProperty(keyValue.first, keyValue.second)
}

/**
 * The strategy decides how the value is read from and written to the crash preferences.
 */
internal fun <T> crashWeakPref(
    key: String,
    strategy: ReadWriteStrategyPreferenceProperty.ReadWriteStrategy<T?>
): CrashWeakPrefProperty<T> = CrashWeakPrefProperty(key, strategy)

/**
 * This is null while no application context is available, so every consumer must handle a null
 * SharedPreferences.
 */
val crashesPreferences: SharedPreferences? by nullRetryLazy {
    Instabug.getApplicationContext()?.let { context ->
        CoreServiceLocator.getInstabugSharedPreferences(context, "instabug_crash")
    }
}
