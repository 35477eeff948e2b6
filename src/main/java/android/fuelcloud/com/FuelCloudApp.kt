package android.fuelcloud.com

import android.app.Application
import android.content.Context
import android.fuelcloud.utils.contextApplication

/**
 * The app's Application: the one instance every part of the app reaches the app context through.
 */
class FuelCloudApp : Application() {
    /** The context texts are read with (MainActivity keeps it to its font scale). */
    lateinit var currentContext: Context

    override fun onCreate() {
        super.onCreate()
        app = this
        currentContext = this
        contextApplication = this
    }

    companion object {
        private var app: FuelCloudApp? = null

        @get:JvmName("instanceOf")
        val instance: FuelCloudApp
            get() = app!!

        fun getInstance(): FuelCloudApp = instance
    }
}
