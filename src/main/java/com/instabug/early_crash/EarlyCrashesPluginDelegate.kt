/*
 * Plugin lifecycle handler that keeps the early-crash cache and uploads in line with whether the
 * feature is enabled. Every operation is posted as an ordered IO task under one name. On start it
 * reads the flag, then either trims the cache to the configured maximum and schedules the upload
 * job, or clears the cache. Feature updates, fetched features and network activation later
 * re-check the flag, while stop, sleep and wake do nothing.
 */
package com.instabug.early_crash

import android.content.Context
import com.instabug.commons.PluginDelegate
import com.instabug.early_crash.di.EarlyCrashesServiceLocator
import com.instabug.early_crash.threading.ExecutionMode
import com.instabug.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import com.instabug.library.util.threading.PoolProvider

internal class EarlyCrashesPluginDelegate : PluginDelegate {
    /**
     * Last flag value acted on, compared against the fresh value so work happens only on a change;
     * starts false.
     */
    private var currentFeatureState = false

    override fun init(context: Context) {
        // nothing.
    }

    override fun start(context: Context) {
        operateOnExec {
            currentFeatureState = EarlyCrashesServiceLocator.configurationsProvider.isEarlyCrashesEnabled
            internalStart()
        }
    }

    override fun stop() {
    }

    override fun sleep() {
    }

    override fun wake() {
    }

    internal fun handleConfigurationChanges() {
        val isEnabledNow =
            EarlyCrashesServiceLocator.configurationsProvider.isEarlyCrashesEnabled

        // No change means no work, e.g. staying enabled does not trim again.
        if (isEnabledNow == currentFeatureState) return

        currentFeatureState = isEnabledNow

        // Only an enabled-to-disabled change clears the cache; disabled-to-enabled just records
        // the new flag.
        if (!currentFeatureState) {
            // Clear the cache using the ordered caching execution mode
            EarlyCrashesServiceLocator.cacheHandler.clearAll(ExecutionMode.orderedCaching)
        }
    }

    private fun internalStart() {
        if (currentFeatureState) {
            EarlyCrashesServiceLocator.cacheHandler.trim(
                EarlyCrashesServiceLocator.configurationsProvider.maxCachedReports,
                ExecutionMode.orderedCaching
            )
            EarlyCrashesServiceLocator.normalEarlyCrashUploaderJob()
        } else {
            // Clear the cache using the ordered caching execution mode
            EarlyCrashesServiceLocator.cacheHandler.clearAll(ExecutionMode.orderedCaching)
        }
    }

    /**
     * Wraps the lambda in a Runnable posted under the same task name used by every caller here.
     */
    private fun operateOnExec(operation: () -> Unit) =
        PoolProvider.postOrderedIOTask("early-crashes-lifecycle-op-exec", Runnable(operation))

    override fun handleSDKCoreEvent(sdkCoreEvent: IBGSdkCoreEvent) {
        when (sdkCoreEvent) {
            is IBGSdkCoreEvent.NetworkActivated -> operateOnExec {
                if (currentFeatureState) {
                    // Uploads only while enabled, so a disabled feature ignores network
                    // activation.
                    EarlyCrashesServiceLocator.normalEarlyCrashUploaderJob()
                }
            }

            is IBGSdkCoreEvent.Features.Updated -> operateOnExec(::handleConfigurationChanges)

            is IBGSdkCoreEvent.FeaturesFetched -> operateOnExec {
                // The fetched response is applied first so the following check reads the updated
                // flag.
                EarlyCrashesServiceLocator.configurationsHandler.handleConfiguration(sdkCoreEvent.response)
                handleConfigurationChanges()
            }

            else -> {}
        }
    }
}
