/*
 * Static helpers forward logging setup and log messages to native code through JNIWrapper, and
 * bring native log records back into Java. addCallback wraps the caller's Consumer so each record,
 * arriving as a JSON string, is parsed into a Log before being passed on. The getCurrent helpers
 * read one fixed frame of the current thread's stack trace for the method name, file and line.
 */
package com.obvovan.ptouch.sdk;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.obvovan.sdk.lmprinter.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Logging {

    /**
     * Index into Thread.getStackTrace(); which frame it reaches depends on the frames the runtime
     * places above the helper, so the helpers must be called directly from the code whose location
     * is wanted, with no wrapper between.
     */
    static final int parentMethodIndexInStackTrace = 3;

    static public void setNewGlobalLogging(String path, Function<Log, Boolean> boolFilter) {
        // The path and filter go to the native layer unchanged.
        JNIWrapper.setNewGlobalLoggingJNI(path, boolFilter);
    }

    static public void addCallback(Consumer<Log> callback) {
        // All six JSON fields are required; a missing or mistyped one throws JSONException, which
        // is printed, and the record is dropped without reaching callback.
        JNIWrapper.addCallbackGlobalLoggingJNI(new Consumer<String>() { // Log as json String
            @Override
            public void accept(String jsonLog) {
                try {
                    JSONObject  jsonObj = new JSONObject(jsonLog);

                    String timeStamp = jsonObj.getString("timeStamp");
                    int level = jsonObj.getInt("level");
                    String errorDescription = jsonObj.getString("errorDescription");
                    int errorCode = jsonObj.getInt("errorCode");
                    String whereCause = jsonObj.getString("whereCause");
                    String identificationCode = jsonObj.getString("identificationCode");
                    com.obvovan.sdk.lmprinter.Log log = new com.obvovan.sdk.lmprinter.Log(timeStamp,
                            com.obvovan.sdk.lmprinter.Log.Level.valueOf(level),
                            errorDescription,
                            errorCode,
                            whereCause,
                            identificationCode);

                    callback.accept(log);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * V3 and V4 take the same arguments and differ only in the native entry point called; the
     * level is sent as its integer ID.
     */
    static public void sendLogWithLevelV3(com.obvovan.sdk.lmprinter.Log.Level level,
                                            String errorDescription,
                                            int errorCode,
                                            String whereCause,
                                            Integer identificationCode) {
        JNIWrapper.sendLogToGlobalLoggingV3JNI(level.getID(), errorDescription, errorCode, whereCause, identificationCode);
    }

    static public void sendLogWithLevelV4(com.obvovan.sdk.lmprinter.Log.Level level,
                                            String errorDescription,
                                            int errorCode,
                                            String whereCause,
                                            Integer identificationCode) {
        JNIWrapper.sendLogToGlobalLoggingV4JNI(level.getID(), errorDescription, errorCode, whereCause, identificationCode);
    }

    static public String getCurrentMethodName() {
        // Each call builds a full stack trace of the current thread and reads the frame at
        // parentMethodIndexInStackTrace.
        return Thread.currentThread().getStackTrace()[parentMethodIndexInStackTrace].getMethodName();
    }

    static public String getCurrentFileName() {
        return Thread.currentThread().getStackTrace()[parentMethodIndexInStackTrace].getFileName();
    }

    static public int getCurrentLine() {
        return Thread.currentThread().getStackTrace()[parentMethodIndexInStackTrace].getLineNumber();
    }
}
