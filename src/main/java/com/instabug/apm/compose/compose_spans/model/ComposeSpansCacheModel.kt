/*
 * Holds one cached composable's name, spans JSON text, show-as-screen flag, and start time and
 * duration in microseconds.
 */
package com.instabug.apm.compose.compose_spans.model

data class ComposeSpansCacheModel(
    val name: String?,
    val spansJsonString: String?,
    val shouldShowAsScreen: Boolean,
    val startTimestampMicros: Long,
    val durationMicros: Long
) {
}
