/*
 * Declares a one-method contract that takes a session id, a JSON payload, an execution mode and a
 * callback, and returns a type chosen per implementation.
 */
package com.instabug.early_crash.network;

import com.instabug.early_crash.threading.ExecutionMode;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public interface SingleEarlyCrashUploader<T> {

    T invoke(
            String sessionId,
            JSONObject payload,
            ExecutionMode executionMode,
            Function1 onCall
    );

}
