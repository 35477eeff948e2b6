package com.instabug.commons;

import android.content.Context;

import com.instabug.commons.threading.CrashDetailsParser;

import org.json.JSONException;

/**
 * Provide a common interface contract.
 *
 * Provide a way to notify a specific module with unhandled exceptions events
 * without the need providing multiple methods.
 */
public interface IUncaughtExceptionHandlingDelegate {
    /**
     * Declares JSONException, so every caller must handle a failure while reading the crash
     * details.
     */
    void invoke(CrashDetailsParser crashDetailsParser, Context context) throws JSONException;
}
