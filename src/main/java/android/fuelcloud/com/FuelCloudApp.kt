package android.fuelcloud.com

import android.app.Application
import android.content.Context
import android.fuelcloud.com.data.PumpService
import android.fuelcloud.utils.contextApplication
import com.google.firebase.FirebaseApp

/**
 * The app's Application: the one instance every part of the app reaches the app context through.
 */
class FuelCloudApp : Application() {
    /** The context texts are read with (MainActivity keeps it to its font scale). */
    lateinit var currentContext: Context

    /** The pump session service once it is bound; null before. */
    var pumpService: PumpService? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        currentContext = this
        contextApplication = this
        // Firebase reads its project from the google_app_id resources (strings_firebase.xml).
        FirebaseApp.initializeApp(this)
    }

    companion object {
        private var app: FuelCloudApp? = null

        @get:JvmName("instanceOf")
        val instance: FuelCloudApp
            get() = app!!

        fun getInstance(): FuelCloudApp = instance
    }
}
