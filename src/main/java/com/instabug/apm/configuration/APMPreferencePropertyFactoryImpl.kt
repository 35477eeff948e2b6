/*
 * Creates preference properties that read and write their key in the single SharedPreferences
 * instance given to this factory.
 */
package com.instabug.apm.configuration

import android.content.SharedPreferences
import com.instabug.library.internal.sharedpreferences.PreferencesProperty

class APMPreferencePropertyFactoryImpl(private val sharedPreferences: SharedPreferences) :
    APMPreferencePropertyFactory {
    override fun <T> create(key: String, defaultValue: T): PreferencesProperty<T> {
        return APMPreferenceProperty(sharedPreferences, key, defaultValue)
    }
}
