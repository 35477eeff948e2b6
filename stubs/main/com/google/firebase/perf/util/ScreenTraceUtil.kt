// Stand-in for Firebase Performance's com.google.firebase.perf.util.ScreenTraceUtil (SDK not served):
// puts a screen's frame counts on its trace.
package com.google.firebase.perf.util

import com.google.firebase.perf.application.FrameMetricsRecorder
import com.google.firebase.perf.metrics.Trace

object ScreenTraceUtil {
    @JvmStatic
    fun addFrameCounters(trace: Trace, frameMetrics: FrameMetricsRecorder.PerfFrameMetrics): Trace {
        if (frameMetrics.totalFrames > 0) trace.incrementMetric("_fr_tot", frameMetrics.totalFrames.toLong())
        if (frameMetrics.slowFrames > 0) trace.incrementMetric("_fr_slo", frameMetrics.slowFrames.toLong())
        if (frameMetrics.frozenFrames > 0) trace.incrementMetric("_fr_fzn", frameMetrics.frozenFrames.toLong())
        return trace
    }
}
