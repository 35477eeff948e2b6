/*
 * Runs app state changes on the given executor and sends them to app flow use cases. A background
 * event runs the background use case. A foreground event runs the foreground use case only when
 * the previous state was missing or was background. Each use case is fetched from its provider on
 * every event, and the call is skipped when the provider returns null.
 */
package com.instabug.apm.appflow

import com.instabug.apm.appStateDispacher.AppStateEventListener
import com.instabug.apm.appStateDispacher.CombinedAppStateEvents
import com.instabug.apm.appflow.usecases.UseCase
import com.instabug.apm.di.Provider
import com.instabug.library.core.eventbus.AppStateEvent
import java.util.concurrent.Executor

internal class AppFlowAppStateEventListener(
    private val foregroundUseCaseProvider: Provider<UseCase<Pair<AppStateEvent.ForegroundAppStateEvent, AppStateEvent?>, Unit>>,
    private val backgroundUseCaseProvider: Provider<UseCase<Unit, Unit>>,
    private val executor: Executor
) : AppStateEventListener {

    override fun invoke(events: CombinedAppStateEvents) {
        // Provider lookups and use case calls all run on the executor, so invoke returns before
        // any use case executes.
        executor.execute {
            events.currentAppStateEvent?.let { currentEvent ->
                when (currentEvent) {
                    is AppStateEvent.BackgroundAppStateEvent -> backgroundUseCaseProvider()?.invoke(Unit)
                    is AppStateEvent.ForegroundAppStateEvent -> delegateToForegroundUseCaseIfPossible(
                        events.previousAppStateEvent,
                        currentEvent
                    )
                }
            }
        }
    }

    private fun delegateToForegroundUseCaseIfPossible(
        previousAppStateEvent: AppStateEvent?,
        currentForegroundEvent: AppStateEvent.ForegroundAppStateEvent
    ) {
        // A foreground event that follows another foreground event never reaches the use case. A
        // null previous event, such as the first state seen, still passes and is forwarded as the
        // second value of the pair.
        if (previousAppStateEvent == null || previousAppStateEvent is AppStateEvent.BackgroundAppStateEvent) {
            foregroundUseCaseProvider()?.invoke(currentForegroundEvent to previousAppStateEvent)
        }
    }
}
