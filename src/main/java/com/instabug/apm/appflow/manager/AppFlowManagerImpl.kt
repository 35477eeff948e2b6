/*
 * Runs the app-flow feature by moving each public call onto an executor taken from
 * executorProvider. Inside those tasks, a call either runs a use case obtained from its provider,
 * or registers and unregisters the session observer, the app state listener and the session
 * readiness handler. The configuration's enabled flag decides, on each state change, whether the
 * feature is started or torn down. The listener and readiness-handler fields are touched only
 * inside executor tasks. They are filled only while null, which keeps repeated starts from
 * registering twice.
 */
package com.instabug.apm.appflow.manager

import com.instabug.apm.appStateDispacher.AppStateEventDispatcher
import com.instabug.apm.appStateDispacher.AppStateEventListener
import com.instabug.apm.appflow.configuration.AppFlowConfigurationProvider
import com.instabug.apm.appflow.model.AppFlowAttribute
import com.instabug.apm.appflow.usecases.UseCase
import com.instabug.apm.common.concurrent.checkAndReportError
import com.instabug.apm.di.Provider
import com.instabug.apm.handler.session.APMSessionObserver
import com.instabug.apm.handler.session.SessionObserverHandler
import com.instabug.apm.model.TimeCaptureBoundModel
import com.instabug.apm.v3_session_data_readiness.APMSessionLazyDataProvider
import com.instabug.apm.v3_session_data_readiness.APMSessionReadinessHandler
import com.instabug.apm.v3_session_data_readiness.APMSessionReadinessManager
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

internal class AppFlowManagerImpl(
    private val startAppFlowUseCaseProvider: Provider<UseCase<TimeCaptureBoundModel<String?>, Unit>>,
    private val endAppFlowUseCaseProvider: Provider<UseCase<TimeCaptureBoundModel<String?>, Unit>>,
    private val setFlowAttributeUseCaseProvider: Provider<UseCase<TimeCaptureBoundModel<AppFlowAttribute>, Unit>>,
    private val appFlowDisabledUseCaseProvider: Provider<UseCase<Unit, Unit>>,
    private val appFlowAppLaunchUseCaseProvider: Provider<UseCase<Unit, Unit>>,
    private val appFlowConfigurationProvider: AppFlowConfigurationProvider,
    private val sessionObserver: APMSessionObserver,
    private val appFlowAppStateEventListenerProvider: Provider<AppStateEventListener>,
    private val appStateEventDispatcher: AppStateEventDispatcher,
    private val appFlowApmSessionReadinessHandlerProvider: Provider<APMSessionReadinessHandler>,
    private val apmSessionLazyDataProvider: APMSessionLazyDataProvider,
    private val executorProvider: Provider<ExecutorService>
) : AppFlowManager, APMSessionReadinessManager {

    private var appFlowAppStateEventListener: AppStateEventListener? = null
    private var appFlowApmSessionReadinessHandler: APMSessionReadinessHandler? = null

    /**
     * The provider is called again on every access rather than being cached once.
     */
    private val executor: ExecutorService
        get() = executorProvider()

    override fun registerReadinessHandler() {
        // Blocks until the registration has run on the executor
        runCatching {
            executor.submit(Callable {
                // Unlike start, this path registers only the readiness handler, not the session
                // observer or the app state listener.
                if (appFlowConfigurationProvider.enabled) {
                    registerAppFlowAPMSessionReadinessHandlerSynchronous()
                }
            }).get()
        }.exceptionOrNull()?.run {
            // Any failure from submit or get, such as a rejected task or an exception thrown
            // inside it, goes to checkAndReportError instead of reaching the caller.
            checkAndReportError()
        }
    }

    override fun onNewAppLaunch() {
        executor.execute {
            // When the provider yields null, the launch event is dropped.
            appFlowAppLaunchUseCaseProvider()?.invoke(Unit)
        }
    }

    override fun startFlow(name: TimeCaptureBoundModel<String?>) {
        // Returns at once, and the use case runs later on the executor. A null use case from the
        // provider drops the call; endFlow and setAttribute behave the same way.
        executor.execute { startAppFlowUseCaseProvider()?.invoke(name) }
    }

    override fun endFlow(name: TimeCaptureBoundModel<String?>) {
        executor.execute { endAppFlowUseCaseProvider()?.invoke(name) }
    }

    override fun setAttribute(attribute: TimeCaptureBoundModel<AppFlowAttribute>) {
        executor.execute { setFlowAttributeUseCaseProvider()?.invoke(attribute) }
    }

    override fun onStateChanged() {
        executor.execute {
            // The flag is read inside the task, so the decision uses its value at run time, not at
            // call time.
            if (appFlowConfigurationProvider.enabled) {
                startSynchronous()
            } else {
                disableAppFlowFeature()
            }
        }
    }

    override fun start() {
        executor.execute {
            // start only ever enables the feature; tearing down happens only through
            // onStateChanged.
            if (appFlowConfigurationProvider.enabled) startSynchronous()
        }
    }

    private fun startSynchronous() {
        SessionObserverHandler.register(sessionObserver)
        // Creating the listener and registering the readiness handler happen once per start/stop
        // cycle. If the listener provider yields null, the field stays null and the next start
        // tries again.
        if (appFlowAppStateEventListener == null) {
            appFlowAppStateEventListener = appFlowAppStateEventListenerProvider()?.also {
                appStateEventDispatcher += it
            }
            registerAppFlowAPMSessionReadinessHandlerSynchronous()
        }
    }

    private fun registerAppFlowAPMSessionReadinessHandlerSynchronous() {
        appFlowApmSessionReadinessHandler =
            appFlowApmSessionReadinessHandler ?: appFlowApmSessionReadinessHandlerProvider()?.also {
                apmSessionLazyDataProvider.registerHandler(it)
            }
    }

    private fun stopSynchronous() {
        SessionObserverHandler.unregister(sessionObserver)
        appFlowAppStateEventListener?.let {
            appStateEventDispatcher -= it
        }
        // Clearing the fields lets a later startSynchronous create and register a fresh listener
        // and readiness handler.
        appFlowAppStateEventListener = null
        unregisterAppFlowAPMSessionReadinessHandlerSynchronous()
    }

    private fun unregisterAppFlowAPMSessionReadinessHandlerSynchronous() {
        appFlowApmSessionReadinessHandler?.let {
            apmSessionLazyDataProvider.unregisterHandler(it)
        }
        appFlowApmSessionReadinessHandler = null
    }

    private fun disableAppFlowFeature() {
        stopSynchronous()
        // The disabled use case runs only after every registration has been removed.
        appFlowDisabledUseCaseProvider()?.invoke(Unit)
    }

}
