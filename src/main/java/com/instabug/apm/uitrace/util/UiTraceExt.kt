/*
 * Converts the trace's microsecond fields with TimeUnit, which truncates. 2,500,000 µs gives 2
 * seconds, and 1,500 + 2,700 µs of drops gives 4 ms.
 */
package com.instabug.apm.uitrace.util

import com.instabug.apm.cache.model.UiTraceCacheModel
import java.util.concurrent.TimeUnit

internal fun UiTraceCacheModel.getTotalDurationInSeconds(): Long {
    return TimeUnit.MICROSECONDS.toSeconds(duration)
}

internal fun UiTraceCacheModel.getTotalHangDurationMillis(): Long {
    return TimeUnit.MICROSECONDS.toMillis(smallDropsDuration + largeDropsDuration)
}
