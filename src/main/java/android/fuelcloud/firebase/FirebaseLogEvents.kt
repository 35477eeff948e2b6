/*
 * Sends Firebase Analytics events. Each public entry point builds a Bundle of string parameters
 * from JSON, a map, alert details, a screen change or an OkHttp request and response. All of them
 * go through addExtraParam, which adds device and app context and logs the event on an IO
 * coroutine. updateScreen sets mCurrentScreen and mFlowName, which logScreen, logAlert and
 * addExtraParam then read. The two tracking maps are public; within this object only
 * clearTrackEvent removes entries from them.
 */
package android.fuelcloud.firebase

import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.utils.APP_UUID
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.android_APP_ID
import android.fuelcloud.utils.createdDate
import android.os.Build
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

object FirebaseLogEvents {
    const val Firebase_Tag = "Firebase-Log"
    /**
     * Entries are removed by clearTrackEvent when type is TrackEvent_Connect, and
     * mReConnectTracking when it is TrackEvent_ReConnect; nothing in this object adds to either
     * map.
     */
    val mConnectTracking: HashMap<String, Any> = HashMap()
    val mReConnectTracking: HashMap<String, Any> = HashMap()

    /**
     * Every JSON value becomes a string through optString, so numbers and nested objects arrive in
     * their text form; a key that throws is printed and skipped, and the rest are still sent.
     */
    fun logFirebaseEvent(jsonData: JSONObject, eventName: String) {
        val params = Bundle()
        jsonData.keys().forEach {
            try {
                params.putString(it, jsonData.optString(it))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        addExtraParam(params, eventName)
    }

    /**
     * Initialized when the object is first accessed, so Firebase must be ready before any method
     * here is called.
     */
    private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    /**
     * Stays "Anonymous" until updateScreen runs, and is appended to every screen_name.
     */
    private var mFlowName = "Anonymous"
    private var mCurrentScreen: String = ""

    // Adds common device/app parameters and sends the event on a background thread.
    fun addExtraParam(bundle: Bundle, event: String) {
        // Each call starts its own fire-and-forget coroutine, so mCurrentScreen is read when the
        // coroutine runs, not when the caller called. The caller's bundle is also changed on the
        // IO thread, so it should not be reused after it is passed in.
        CoroutineScope(Dispatchers.IO).launch {
            bundle.putString("device_os_version", "Android ${Build.VERSION.SDK_INT}")
            bundle.putString("date_time", createdDate)
            bundle.putString("device_model", Build.MODEL)
            bundle.putString("screen", mCurrentScreen)
            bundle.putString("app_uuid", APP_UUID)
            bundle.putString("current_ssid", NetworkHelper.mCurrentWifiName)
            bundle.putString("android_id", android_APP_ID)
            DebugLog.e("$Firebase_Tag Event:$event  ||Data:$bundle")
            firebaseAnalytics.logEvent(event, bundle)
        }
    }


    /**
     * Both fields are set before logScreen because logScreen reads mFlowName; for example, "Home"
     * and "Login" produce screen_name "Home - Login".
     */
    fun updateScreen(screenUpdate: String, flowUpdate: String) {
        mCurrentScreen = screenUpdate
        mFlowName = flowUpdate
        logScreen(screenUpdate)
    }

    fun logScreen(screenName: String) {
        val params = Bundle()
        params.putString("screen_name", "${screenName} - ${mFlowName}")
        addExtraParam(params, "screen_view")
    }

    fun logAlertButton(buttonName: String, alertId: String) {
        val params = Bundle()
        params.putString("alert_id", alertId)
        params.putString("button_name", "Alert: ${buttonName}")
        addExtraParam(params, FireBaseEvent.ALERT.traceEvent)
    }

    fun logAlert(title: String, msg: String, alertId: String, code: String?) {
        // Alerts with a null or empty code are dropped entirely.
        if (code.isNullOrEmpty()) return
        val params = Bundle()
        params.putString("title", title)
        params.putString("msg", msg)
        params.putString("alert_id", alertId)
        params.putString("screen_name", "${mCurrentScreen} - ${mFlowName}")
        params.putString("code", code)
        addExtraParam(params, FireBaseEvent.ALERT.traceEvent)
    }

    fun logAlertFirebase(
        title: String,
        msg: String,
        alertID: String,
        code: String?,
        isLeft: Boolean,
        stringButtonLeft: String,
        stringButtonOK: String
    ) {
        // The alert itself may be skipped because it has no code, but a button event is always
        // sent, labelled with the left or the OK text.
        logAlert(title, msg, alertID, code)
        if (isLeft) logAlertButton(stringButtonLeft, alertID)
        else logAlertButton(stringButtonOK, alertID)
    }

    fun captureApiError(
        request: Request,
        response: Response?,
        startTime: Long,
    ) {
        val params = Bundle()
        params.putString("category", "server")
        params.putString("network_type", NetworkHelper.getNetworkType())
        // The endpoint is the full URL with the NetworkModule.server prefix removed.
        val url = request.url.toString().replace(NetworkModule.server, "")

        params.putString("method", request.method)
        params.putString("end_point", url)
        try {
            val bodySize = request.body?.contentLength() ?: 0L
            // A Content-Length header wins; otherwise body length plus header bytes is used, for
            // example 200 + 150 = 350.
            val headerSize = request.headers["Content-Length"]?.toLong() ?: (bodySize + request.headers.byteCount())
            params.putString("request_size", headerSize.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Response fields are added only when a response exists; durations is the current time
        // minus startTime.
        response?.let {
            try {
                params.putString("response_code", it.code.toString())
                params.putString("status", it.message)
                params.putString("durations", (System.currentTimeMillis() - startTime).toString())
                // Prefers the bytes already buffered in the body source, then the Content-Length
                // header, then 0.
                val bodySize = it.body?.source()?.buffer?.size ?: it.headers["Content-Length"]?.toLong() ?: 0L
                params.putString("response_size", bodySize.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A null response is reported as a failed request.
        if (response?.isSuccessful == true) {
            addExtraParam(params, FireBaseEvent.API_Request_Success.traceEvent)
        } else addExtraParam(params, FireBaseEvent.API_Request_Failed.traceEvent)
    }

    fun mapFirebaseEvent(mapData: HashMap<String, Any>, eventName: String) {
        val params = Bundle()
        for ((key, value) in mapData) {
            params.putString(key, value.toString())
        }
        addExtraParam(params, eventName)
    }

    /**
     * A null key does nothing; a type other than the two constants is only logged.
     */
    fun clearTrackEvent(key: String?, type: Int = TrackEvent_Connect) {
        try {
            if (key == null) return
            if (type == TrackEvent_Connect) mConnectTracking.remove(key)
            else if (type == TrackEvent_ReConnect) mReConnectTracking.remove(key)
            else DebugLog.e("$Firebase_Tag - Clear Track Event - Not found track type")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
