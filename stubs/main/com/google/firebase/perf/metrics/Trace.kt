// Stand-in for Firebase Performance's com.google.firebase.perf.metrics.Trace (SDK not served): times the
// span from start to stop, keeps its counters, and logs them when it stops instead of uploading them.
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

class Trace private constructor(val name: String) {
    private val counters = linkedMapOf<String, Long>()
    private var startTime = 0L
    private var stopTime = 0L

    fun start() {
        if (startTime == 0L) startTime = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startTime == 0L || stopTime != 0L) return
        stopTime = SystemClock.elapsedRealtime()
        Log.d("FirebasePerf", "trace $name: ${stopTime - startTime} ms $counters")
    }

    fun incrementMetric(metricName: String, incrementBy: Long) {
        counters[metricName] = (counters[metricName] ?: 0L) + incrementBy
    }

    fun getLongMetric(metricName: String): Long = counters[metricName] ?: 0L

    companion object {
        @JvmStatic
        fun create(name: String): Trace = Trace(name)
    }
}
