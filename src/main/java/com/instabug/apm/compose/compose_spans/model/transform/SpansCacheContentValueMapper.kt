/*
 * Builds one row of ContentValues from a cached spans model paired with a session id, putting each
 * model field under a snake-case column name.
 */
package com.instabug.apm.compose.compose_spans.model.transform

import android.content.ContentValues
import com.instabug.apm.compose.compose_spans.model.ComposeSpansCacheModel
import com.instabug.library.map.Mapper

class SpansCacheContentValueMapper :
    Mapper<Pair<ComposeSpansCacheModel, String>, ContentValues> {
    override fun map(from: Pair<ComposeSpansCacheModel, String>): ContentValues {
        return ContentValues().apply {
            val model = from.first
            val sessionId = from.second
            put("composable_name", model.name)
            put("spans", model.spansJsonString)
            put("session_id", sessionId)
            // The boolean is stored as 1 or 0, since SQLite has no boolean column type.
            put(
                "show_as_screen",
                if (model.shouldShowAsScreen) 1 else 0
            )
            put(
                "start_timestamp_micros",
                model.startTimestampMicros
            )
            put("duration_micros", model.durationMicros)
        }
    }
}
