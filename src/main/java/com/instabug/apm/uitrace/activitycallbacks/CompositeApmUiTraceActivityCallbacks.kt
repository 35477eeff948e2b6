/*
 * Relays each activity lifecycle event to a set of registered APMUiTraceActivityCallbacks, passing
 * the same arguments through unchanged. Listeners join through add and leave through remove. Every
 * override walks the shared set while holding a lock on it. Because a WeakHashMap backs the set,
 * listeners held nowhere else drop out on their own, and they are notified in hash order, not
 * registration order.
 */
package com.instabug.apm.uitrace.activitycallbacks

import android.app.Activity
import android.os.Bundle
import com.instabug.apm.model.EventTimeMetricCapture
import java.util.Collections
import java.util.WeakHashMap

class CompositeApmUiTraceActivityCallbacks : APMUiTraceActivityCallbacks {

    // Callbacks are held weakly so registering here doesn't keep them alive
    private val callbacks =
        Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<APMUiTraceActivityCallbacks, Boolean>()))

    /**
     * Membership goes by the listeners' equals and hashCode, so this returns false for an equal
     * listener already present, and that listener is still notified once per event.
     */
    fun add(callback: APMUiTraceActivityCallbacks) = callbacks.add(callback)

    /**
     * Returns false when the listener is absent, including after it was garbage collected, so
     * extra calls do no harm.
     */
    fun remove(callback: APMUiTraceActivityCallbacks) = callbacks.remove(callback)

    override fun onActivityPreCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
        timeMetric: EventTimeMetricCapture,
        agentInitializedTimestamp: Long
    ) = synchronized(callbacks) {
        // A synchronized set guards single calls but not iteration, so this lock keeps a
        // concurrent add or remove from making forEach throw ConcurrentModificationException.
        // Listeners must not add or remove from inside a notification, because the thread already
        // holds the lock and the loop would fail.
        callbacks.forEach {
            it.onActivityPreCreated(
                activity, savedInstanceState, timeMetric, agentInitializedTimestamp
            )
        }
    }

    override fun onActivityPostCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
        timeMetric: EventTimeMetricCapture
    ) = synchronized(callbacks) {
        callbacks.forEach { it.onActivityPostCreated(activity, savedInstanceState, timeMetric) }
    }

    override fun onActivityPreStarted(activity: Activity, timeMetric: EventTimeMetricCapture) =
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPreStarted(activity, timeMetric) }
        }

    override fun onActivityPostStarted(activity: Activity, timeMetric: EventTimeMetricCapture) =
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPostStarted(activity, timeMetric) }
        }

    override fun onActivityPreResumed(activity: Activity, timeMetric: EventTimeMetricCapture) =
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPreResumed(activity, timeMetric) }
        }

    override fun onActivityPostResumed(activity: Activity, timeMetric: EventTimeMetricCapture) =
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPostResumed(activity, timeMetric) }
        }

    override fun onActivityPaused(activity: Activity, timeMetric: EventTimeMetricCapture) =
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPaused(activity, timeMetric) }
        }

    override fun onActivityResumed(
        activity: Activity,
        timeMetric: EventTimeMetricCapture,
        agentInitializedTimestamp: Long
    ) = synchronized(callbacks) {
        callbacks.forEach {
            it.onActivityResumed(activity, timeMetric, agentInitializedTimestamp)
        }
    }

    override fun onActivityStopped(activity: Activity, isTemporary: Boolean) =
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityStopped(activity, isTemporary) }
        }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
        synchronized(callbacks) {
            callbacks.forEach { it.onActivitySaveInstanceState(activity, outState) }
        }

    override fun onActivityDestroyed(activity: Activity) = synchronized(callbacks) {
        // An exception thrown by one listener ends the loop, so the listeners after it miss the
        // event, and the lock is released as the exception propagates.
        callbacks.forEach { it.onActivityDestroyed(activity) }
    }

    override fun onActivityCreated(
        activity: Activity,
        outState: Bundle?,
        timeMetric: EventTimeMetricCapture,
        agentInitializedTimestamp: Long
    ) = synchronized(callbacks) {
        callbacks.forEach {
            it.onActivityCreated(activity, outState, timeMetric, agentInitializedTimestamp)
        }
    }

    /**
     * The lock is held for the whole loop, so a slow listener delays any other thread that is
     * waiting to register or dispatch.
     */
    override fun onActivityStarted(activity: Activity, timeMetric: EventTimeMetricCapture) =
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityStarted(activity, timeMetric) }
        }
}
