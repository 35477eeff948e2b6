/*
 * Flattens a cache model and its UI trace id into ContentValues for a database insert. Each field
 * goes to a fixed column name, and the pair's second value fills ui_trace_id.
 */
package com.instabug.apm.webview.webview_trace.model

import android.content.ContentValues
import com.instabug.library.map.Mapper

internal class WebViewsCacheContentValuesMapper : Mapper<Pair<WebViewCacheModel,Long>, ContentValues> {
    /***
     * @param from pair of cache model and UITrace
     */
    override fun map(from: Pair<WebViewCacheModel,Long>): ContentValues = from.run {
        ContentValues().also { values ->
            values.put("url",first.url)
            values.put("start_timestamp_micro",first.startTimeStampMicro)
            values.put("duration_micro",first.durationMicro)
            // A null vitals string is stored as a null column value.
            values.put("vitals_json",first.vitalsJsonObject)
            values.put("is_full_screen",first.isFulScreen)
            values.put("ui_trace_id",second)
        }
    }
}
