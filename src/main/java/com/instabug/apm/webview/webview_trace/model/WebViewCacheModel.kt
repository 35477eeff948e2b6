package com.instabug.apm.webview.webview_trace.model

/**
 * Cached form of a finished web view trace; vitalsJsonObject may be null.
 */
internal data class WebViewCacheModel(
    val url: String,
    val startTimeStampMicro: Long,
    val durationMicro:Long,
    val isFulScreen:Boolean,
    val vitalsJsonObject: String?
)
