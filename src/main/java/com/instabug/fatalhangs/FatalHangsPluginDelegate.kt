/*
 * Ties fatal-hang detection to the SDK lifecycle and to core events. Configuration events update
 * the configuration handler and the repro proxy. The feature state then either starts a detector
 * thread, or stops it and clears cached hangs. wake() starts detection, and sleep() and stop() end
 * it. A detected hang is cached and then synced, and syncing also runs on start() and on network
 * activation while the feature is enabled.
 */
package com.instabug.fatalhangs

import android.content.Context
import com.instabug.commons.PluginDelegate
import com.instabug.commons.di.CommonsLocator
import com.instabug.commons.logging.logVerbose
import com.instabug.fatalhangs.di.FatalHangsServiceLocator
import com.instabug.fatalhangs.model.FatalHang
import com.instabug.library.Instabug
import com.instabug.library.core.InstabugCore
import com.instabug.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import com.instabug.library.settings.SettingsManager
import com.instabug.library.util.threading.PoolProvider

class FatalHangsPluginDelegate : PluginDelegate {

    private val configurationProvider by lazy { FatalHangsServiceLocator.fatalHangsConfigurationProvider }
    private val configurationHandler by lazy { FatalHangsServiceLocator.fatalHangsConfigurationHandler }
    private val reproProxy by lazy { CommonsLocator.reproProxy }
    private var fatalHangDetectorThread: Thread? = null

    /**
     * Invoked by the detector thread with each hang it reports. The hang is stored under the
     * application context, and a sync is triggered right away rather than waiting for the next
     * start or network event.
     */
    private val onFatalHangDetectedCallback: (fatalHang: FatalHang) -> Unit = {
        FatalHangsServiceLocator.getFatalHangsCacheManager()
            .insert(it, Instabug.getApplicationContext())
        syncFatalHangs()
    }

    private fun clearCachedFatalHangs() {
        // If no IO executor is returned, the deletion is skipped.
        FatalHangsServiceLocator.getIOExecutor()?.execute {
            FatalHangsServiceLocator.getFatalHangsCacheManager()
                .deleteAll(FatalHangsServiceLocator.getContext())
        }
    }

    private fun handleNetworkActivated() {
        if (configurationProvider.isFatalHangsEnabled()) {
            syncFatalHangs()
        }
    }

    private fun handleReproStateConfigurations(modesMap: Map<Int, Int>) {
        configurationHandler.handle(modesMap)
        reproProxy.evaluate(configurationProvider)
    }

    private fun handleFeaturesFetched(features: String?) {
        configurationHandler.handleConfiguration(features)
        handleFatalHangsStateChanged()
    }

    /**
     * Shared by the feature-fetched and features events. Repro is re-evaluated first. A disabled
     * feature both stops the thread and deletes the cached hangs, so none stay stored after the
     * feature is turned off.
     */
    private fun handleFatalHangsStateChanged() {
        reproProxy.evaluate(configurationProvider)
        if (configurationProvider.isFatalHangsEnabled()) {
            startFatalHangsDetectionIfPossible()
        } else {
            stopFatalHangsDetection()
            clearCachedFatalHangs()
        }
    }

    private fun startFatalHangsDetectionIfPossible() {
        // The null check avoids a second thread while one is held, and nothing starts until an
        // activity has started. wake() calls this again later.
        if (configurationProvider.isFatalHangsEnabled() && fatalHangDetectorThread == null &&
            hasStartedActivities()
        ) {
            fatalHangDetectorThread = FatalHangsServiceLocator.getFatalHangDetectorThread(
                onFatalHangDetectedCallback
            )
                .also {
                    it.start()
                }
        }
    }

    private fun stopFatalHangsDetection() {
        // Interrupt only asks the thread to finish. Clearing the reference lets the next start
        // create a fresh thread.
        fatalHangDetectorThread?.interrupt()
        fatalHangDetectorThread = null
    }

    private fun syncFatalHangs() {
        // Locks on the class-name string, so syncs from the detector callback, start() and network
        // events do not overlap.
        synchronized(this::class.java.name) {
            FatalHangsServiceLocator.getFatalHangsSyncManager().syncFatalHangs()
        }
    }

    private fun hasStartedActivities() =
        InstabugCore.getStartedActivitiesCount() > 0

    override fun init(context: Context) {
        configurationHandler.migrateCurrentConfiguration()
        reproProxy.evaluate(configurationProvider)
    }

    override fun start(context: Context) {
        // Runs on an IO thread. Stored repro configurations are applied before syncing, and when
        // settings or configurations are null, only the sync runs.
        PoolProvider.postIOTaskWithCheck {
            SettingsManager.getInstance()?.reproConfigurations?.let {
                handleReproStateConfigurations(it.modesMap)
            }
            syncFatalHangs()
        }
    }

    override fun wake() {
        startFatalHangsDetectionIfPossible()
    }

    override fun sleep() {
        stopFatalHangsDetection()
    }

    override fun stop() {
        stopFatalHangsDetection()
    }

    /**
     * ReproState only updates repro configuration and leaves the detector untouched. Events not
     * listed reach the empty else and are ignored.
     */
    override fun handleSDKCoreEvent(sdkCoreEvent: IBGSdkCoreEvent) {
        when (sdkCoreEvent) {
            IBGSdkCoreEvent.NetworkActivated -> {
                "Fatal hangs received network activated event".logVerbose()
                handleNetworkActivated()
            }

            is IBGSdkCoreEvent.ReproState -> {
                handleReproStateConfigurations(sdkCoreEvent.modesMap)
            }

            is IBGSdkCoreEvent.FeaturesFetched -> {
                handleFeaturesFetched(sdkCoreEvent.response)
            }

            is IBGSdkCoreEvent.Features -> {
                handleFatalHangsStateChanged()
            }

            else -> {}
        }
    }
}
