/*
 * Relays app state events from the shared event bus to registered listeners on the given executor.
 * Once start subscribes, each non-null event whose class differs from the previous one goes to
 * every listener, paired with the previously recorded event. Only after that is it recorded as
 * current.
 */
package com.instabug.apm.appStateDispacher

import com.instabug.library.core.eventbus.AppStateEvent
import com.instabug.library.core.eventbus.AppStateEventBus
import com.instabug.library.core.eventbus.eventpublisher.IBGDisposable
import com.instabug.library.core.eventbus.instabugeventbus.operators.distinctBy
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Executor

internal class AppStateEventDispatcher(private val executor: Executor) {
    private var appStateEventDisposable: IBGDisposable? = null

    /**
     * A synchronized set backed by a [WeakHashMap], so the dispatcher doesn't keep strong
     * references to its listeners (and their owners) for its whole lifetime.
     */
    private val listeners: MutableSet<AppStateEventListener> =
        Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    // Drops consecutive events of the same class
    private val appStateEventBus = AppStateEventBus.distinctBy { event ->
        event?.let { it::class }
    }

    var currentAppStateEvent: AppStateEvent? = null
        get() = synchronized(this) { field }
        private set(value) {
            synchronized(this) { field = value }
        }

    private fun dispatchAndUpdateCurrentState(appStateEvent: AppStateEvent) {
        executor.execute {
            // Iterating a synchronized set requires holding its lock by hand, and this also blocks
            // add and remove while a dispatch runs.
            synchronized(listeners) {
                for (listener in listeners) {
                    listener(CombinedAppStateEvents(appStateEvent, currentAppStateEvent))
                }
            }
            // Set after the loop so listeners receive the prior event as the second value; the
            // very first event is paired with null.
            currentAppStateEvent = appStateEvent
        }
    }

    fun addListener(listener: AppStateEventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppStateEventListener) {
        listeners.remove(listener)
    }

    operator fun plusAssign(listener: AppStateEventListener) {
        addListener(listener)
    }

    operator fun minusAssign(listener: AppStateEventListener) {
        removeListener(listener)
    }

    fun start() {
        // Repeated calls keep the first subscription instead of subscribing twice.
        if (appStateEventDisposable == null) {
            appStateEventDisposable = appStateEventBus.subscribe { it?.let(::dispatchAndUpdateCurrentState) }
        }
    }
}
