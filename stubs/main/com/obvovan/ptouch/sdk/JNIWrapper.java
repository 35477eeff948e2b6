// Stand-in for the Brother-style label printer SDK (com.obvovan.ptouch.sdk, JNI-backed, not served):
// the SDK's global logging. Each setNewGlobalLogging starts a new log session (its callbacks dropped);
// a log sent is handed as JSON to the session's callbacks. V3 error codes go through the session's
// converter to V4 codes.
package com.obvovan.ptouch.sdk;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class JNIWrapper {
    private static String sessionName = "";
    @SuppressWarnings("rawtypes")
    private static Function converter;
    private static final List<Consumer<String>> callbacks = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    static synchronized void setNewGlobalLoggingJNI(String path, Function codeConverter) {
        sessionName = path;
        converter = codeConverter;
        callbacks.clear();
    }

    static synchronized void addCallbackGlobalLoggingJNI(Consumer<String> callback) {
        callbacks.add(callback);
    }

    @SuppressWarnings("unchecked")
    static void sendLogToGlobalLoggingV3JNI(int level, String errorDescription, int errorCode, String whereCause,
                                            Integer identificationCode) {
        int v4Code = errorCode;
        if (converter != null) {
            Object converted = converter.apply(errorCode);
            if (converted instanceof Integer) v4Code = (Integer) converted;
        }
        sendLogToGlobalLoggingV4JNI(level, errorDescription, v4Code, whereCause, identificationCode);
    }

    static void sendLogToGlobalLoggingV4JNI(int level, String errorDescription, int errorCode, String whereCause,
                                            Integer identificationCode) {
        List<Consumer<String>> targets;
        String json;
        synchronized (JNIWrapper.class) {
            targets = new ArrayList<>(callbacks);
            try {
                json = new JSONObject()
                        .put("timeStamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new Date()))
                        .put("level", level)
                        .put("errorDescription", errorDescription)
                        .put("errorCode", errorCode)
                        .put("whereCause", sessionName + ":" + whereCause)
                        .put("identificationCode", String.valueOf(identificationCode))
                        .toString();
            } catch (JSONException e) {
                return;
            }
        }
        for (Consumer<String> callback : targets) {
            callback.accept(json);
        }
    }
}
