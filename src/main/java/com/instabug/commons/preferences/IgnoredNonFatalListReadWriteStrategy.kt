/*
 * Stores a list of IgnoredNonFatal in shared preferences as one JSON array string. Each element is
 * the object's own toJson output, and reading rebuilds each element through fromJson. Any read or
 * write failure is logged under the "IBG-CR" tag instead of being thrown.
 */
package com.instabug.commons.preferences

import android.content.SharedPreferences
import com.instabug.crash.models.IgnoredNonFatal
import com.instabug.library.internal.sharedpreferences.ReadWriteStrategyPreferenceProperty.ReadWriteStrategy
import com.instabug.library.util.InstabugSDKLogger
import org.json.JSONArray
import org.json.JSONObject

/**
 *
 *  helpers functions for IgnoredNonFatal to read and write a list of it
 *
 */
class IgnoredNonFatalListReadWriteStrategy : ReadWriteStrategy<List<IgnoredNonFatal>?> {
    override fun SharedPreferences.get(
        key: String,
        def: List<IgnoredNonFatal>?
    ): List<IgnoredNonFatal>? {
        // A missing key yields def. If any element fails to parse, the whole list is dropped and
        // def is returned after logging.
        return runCatching {
            getString(key, null)?.let {
                val jsonArray = JSONArray(it)
                (0 until jsonArray.length()).map { index ->
                    val jsonObject = jsonArray.getJSONObject(index)
                    IgnoredNonFatal().apply {
                        fromJson(jsonObject.toString())
                    }
                }
            } ?: def
        }.onFailure { e ->
            InstabugSDKLogger.e("IBG-CR","something went wrong while getting the response from sharedpref${e.message}")
        }.onSuccess {
            // This non-local return leaves get with the parsed list, so the trailing let that
            // returns def runs only after a failure.
            return it
        }.let { return def }
    }

    override fun SharedPreferences.Editor.put(
        key: String,
        obj: List<IgnoredNonFatal>?
    ): SharedPreferences.Editor {
        runCatching {
            // A null list writes a null string for the key, which clears the stored list.
            if (obj == null) putString(key, null)
            obj?.let { ignoredNonFatalList ->
                val ignoredNonFatalJsonArray=ignoredNonFatalList.map{ JSONObject(it.toJson())}
                putString(key, JSONArray(ignoredNonFatalJsonArray).toString())
            }
        }.onFailure { e ->
            InstabugSDKLogger.e("IBG-CR","something went wrong while putting the response from sharedpref${e.message}")
        }
        // The editor is returned even when serialising failed, so the caller's chain continues. In
        // that case nothing is written for this key.
        return this
    }
}
