/*
 * Creates ReadOnceAPMPreferenceProperty instances, so each property it returns persists and clears
 * through the SharedPreferences given to this factory.
 */
package com.instabug.apm.configuration

import android.content.SharedPreferences
import com.instabug.library.internal.sharedpreferences.PreferencesProperty

class ReadOnceAPMPreferencePropertyFactoryImpl(private val sharedPreferences: SharedPreferences) :
    APMPreferencePropertyFactory {
    override fun <T> create(key: String, defaultValue: T): PreferencesProperty<T> {
        return ReadOnceAPMPreferenceProperty(sharedPreferences, key, defaultValue)
    }

}
