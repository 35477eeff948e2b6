// Test host set-up: what a device gives the app before its code runs and Robolectric does not (the
// AndroidKeyStore provider, the FirebaseApp that the google-services content provider would start).
package host

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

object AndroidHost {
    fun start(context: Context) {
        AndroidKeyStoreStandIn.install()
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("test-host").setProjectId("test-host").build()
            )
        }
    }
}
