package com.instabug.commons

import java.io.InputStream

/**
 * Public *usable* representation of the Android's [android.app.ApplicationExitInfo].
 */
internal data class OSExitInfo(
    val internalReason: Int,
    val timestamp: Long,
    val importance: Int,
    val traceStream: () -> InputStream?,
)
