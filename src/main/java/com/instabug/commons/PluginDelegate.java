/*
 * Declares the lifecycle callbacks a plugin implements: init, start, stop, sleep, wake, and SDK
 * core-event handling.
 */
package com.instabug.commons;

import android.content.Context;

import com.instabug.library.core.eventbus.coreeventbus.IBGSdkCoreEvent;

public interface PluginDelegate {
    void start(Context context);
    void stop();
    void sleep();
    void wake();
    void handleSDKCoreEvent(IBGSdkCoreEvent event);
    void init(Context instabug);
}
