// Stand-in for Firebase Performance's com.google.firebase.perf.FirebasePerformance (SDK not served):
// creates the traces; each trace logs its duration and counters when it stops.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {
    fun newTrace(traceName: String): Trace = Trace.create(traceName)

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
