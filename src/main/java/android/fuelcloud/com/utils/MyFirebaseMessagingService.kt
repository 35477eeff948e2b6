package android.fuelcloud.com.utils

import android.fuelcloud.utils.APP_PUSH_TOKEN
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.instabug.crash.CrashReporting
import com.instabug.crash.models.IBGNonFatalException
import com.instabug.library.Instabug

/**
 * Receives Firebase Cloud Messaging pushes and push-token updates. A message marked with
 * "instabug" sends a non-fatal report to Instabug so that logs get uploaded. Each new non-empty
 * token is stored in AppSettings, in APP_PUSH_TOKEN and as an Instabug user attribute.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "MyFirebaseMsgService"
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d(TAG, "From: ${message.from}")

        // Check if message contains a data payload.
        if (message.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + message.data)
            // A substring match, so any id containing "instabug" triggers the report.
            if (message.data.containsKey("id") && message.data["id"]?.contains("instabug") == true) {
                submitInstabug()
                return
            }
            if (message.data.containsKey("message_id") && message.data["message_id"]?.contains("instabug") == true) {
                submitInstabug()
                return
            }
        }

        // Check if message contains a notification payload.
        else if (message.notification != null) {
            val tag = message.notification?.tag
            Log.d(TAG, "Message Notification Body: ")
            if (tag != null) {
                Log.d(TAG, "Message Notification Body: $tag")
                // Unlike the data keys, the notification tag must equal "instabug" exactly.
                if (tag == "instabug") {
                    submitInstabug()
                    return
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e(TAG, "onNeToken: $token")
        // Empty tokens are ignored and do not overwrite a stored token.
        if (token.isNotEmpty()) {
            AppSettings.instance.pushToken = token
            APP_PUSH_TOKEN = token
            try {
                Instabug.setUserAttribute("push_token", token)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    fun submitInstabug() {
        try {
            // The returned attribute is discarded; any exception is printed and the report is
            // still sent.
            Instabug.getUserAttribute("app_uuid")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The NullPointerException is only a carrier for the report and is never thrown.
        val nonFatalCrash = IBGNonFatalException.Builder(NullPointerException("Remote Report - Logs"))
            .setLevel(IBGNonFatalException.Level.ERROR)
            .build()
        CrashReporting.report(nonFatalCrash)
    }
}
