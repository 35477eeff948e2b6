/*
 * A preference property on the given SharedPreferences: its clear only removes the persisted
 * value, and its setter only persists the new value.
 */
package com.instabug.apm.configuration

import android.content.SharedPreferences
import kotlin.reflect.KProperty

internal open class ReadOnceAPMPreferenceProperty<T>(
    sharedPreferences: SharedPreferences,
    key: String,
    defaultValue: T
) : APMPreferenceProperty<T>(
    sharedPreferences, key, defaultValue
) {
    override fun clear() {
        clearPersistedValue()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        persistValue(value)
    }
}
