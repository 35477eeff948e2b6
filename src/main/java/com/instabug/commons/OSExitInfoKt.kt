/*
 * Classifies an OSExitInfo by its raw reason and importance codes and guards access to its trace
 * stream, exposed to Java as OSExitInfoKt.
 */
@file:JvmName("OSExitInfoKt")

package com.instabug.commons

import java.io.InputStream

internal fun OSExitInfo.isUserTermination(): Boolean {
    return internalReason == 10 /*ApplicationExitInfo.REASON_USER_REQUESTED*/
}

internal fun OSExitInfo.isAnr(): Boolean {
    return internalReason == 6 /*ApplicationExitInfo.REASON_ANR*/
}

internal fun OSExitInfo.isExplicitlyInForeground(): Boolean {
    return importance == 100 /* ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND */
}

internal fun OSExitInfo.isOfVisibleImportance(): Boolean {
    return isExplicitlyInForeground() || importance == 125 /* ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE */
}

/**
 * Returns false without running action when no stream is available; otherwise use closes the
 * stream after action, even if action throws.
 */
internal fun OSExitInfo.safelyActOnTraceStream(action: (stream: InputStream) -> Unit): Boolean {
    val stream = traceStream() ?: return false

    stream.use(action)
    return true
}
