/*
 * Holds the analytics instance and the current flow and screen names, and uses the screen name to
 * log the user's taps.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.utils.DebugLog

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object FirebaseUtil {

    private val firebaseAnalytics : FirebaseAnalytics = Firebase.analytics

    var mFlowName: String = FlowName.anonymous.value
    var mCurrentScreen = "Welcome"

    fun logUserTap(tapIn: String?){
        // Null and empty tap labels are ignored.
        tapIn?.let { if (it.isNotEmpty()) DebugLog.e("User-Tap: Screen:$mCurrentScreen ||Tap in:$it") }
    }
}
