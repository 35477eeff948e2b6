/*
 * Helpers for ending and logging automatic UI traces. getUiTraceEndParams builds UiTraceEndParams
 * from an Activity: its screen name, the module of its class, the device's refresh rate and the
 * given duration. The logging helpers write debug lines when a trace starts or ends. The end line
 * reports the total duration in whole seconds and the hang time in milliseconds, both from
 * UiTraceExt.
 */
package com.instabug.apm.uitrace.util

import android.app.Activity
import com.instabug.apm.cache.model.UiTraceCacheModel
import com.instabug.apm.logger.internal.Logger
import com.instabug.apm.uitrace.model.UiTraceEndParams
import com.instabug.apm.util.ClassModuleHelper
import com.instabug.apm.util.device.APMDeviceStateProvider

internal fun Activity.getUiTraceEndParams(
    deviceStateProvider: APMDeviceStateProvider,
    duration: Long
): UiTraceEndParams {
    return UiTraceEndParams(
        activityClassName = this.getScreenName(),
        moduleName = ClassModuleHelper.getModuleName(this.javaClass),
        refreshRate = deviceStateProvider.getRefreshRate(this),
        elapsedTimeMicro = duration
    )
}

internal fun Logger.logAutomaticUiTraceSuccessfullyEnded(
    screenName: String,
    cacheModel: UiTraceCacheModel
) {
    // Truncated, so a trace shorter than one second is logged as 0 seconds.
    val totalDuration = cacheModel.getTotalDurationInSeconds()

    val totalUiHangsDuration = cacheModel.getTotalHangDurationMillis()

    logSDKDebug(
        "Ended Auto UI Trace for screen with name \"$screenName\".\n" +
                "Total duration: $totalDuration seconds\n" +
                "Total hang duration: $totalUiHangsDuration ms"
    )
}

internal fun Logger.logAutomaticUiTraceSuccessfullyStarted(screenName: String) {
    logSDKDebug("Started Auto UI Trace for screen with name \"$screenName\".")
}
