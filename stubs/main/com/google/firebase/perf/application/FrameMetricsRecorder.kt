// Stand-in for Firebase Performance's com.google.firebase.perf.application.FrameMetricsRecorder (SDK not
// served): counts the activity window's frames between start and stop, slow ones (over 16 ms) and frozen
// ones (over 700 ms), from the window's frame metrics.
package com.google.firebase.perf.application

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.FrameMetrics
import android.view.Window
import com.google.firebase.perf.util.Optional

class FrameMetricsRecorder(private val activity: Activity) {
    class PerfFrameMetrics(val totalFrames: Int, val slowFrames: Int, val frozenFrames: Int)

    private var total = 0
    private var slow = 0
    private var frozen = 0
    private var recording = false

    private val listener = Window.OnFrameMetricsAvailableListener { _, frameMetrics, _ ->
        val durationMs = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / 1_000_000
        total++
        if (durationMs > 16) slow++
        if (durationMs > 700) frozen++
    }

    fun start() {
        if (recording) return
        recording = true
        try {
            activity.window.addOnFrameMetricsAvailableListener(listener, Handler(Looper.getMainLooper()))
        } catch (e: RuntimeException) {
            recording = false
        }
    }

    /** Absent when nothing was recorded. */
    fun stop(): Optional<PerfFrameMetrics> {
        if (!recording) return Optional.absent()
        recording = false
        try {
            activity.window.removeOnFrameMetricsAvailableListener(listener)
        } catch (e: RuntimeException) {
            return Optional.absent()
        }
        if (total == 0) return Optional.absent()
        return Optional.of(PerfFrameMetrics(total, slow, frozen))
    }
}
