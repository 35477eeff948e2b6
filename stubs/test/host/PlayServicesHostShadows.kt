// Test host stand-in for Google Play services on the test phone (Robolectric's phone has none): Play services
// count as installed, and the fused location provider reports the phone's location as Android's LocationManager
// knows it (its GPS provider's last fix; a test places the phone with AndroidHost.placePhoneAt). Only the members
// the app calls are answered. Installed for every test by robolectric.properties (shadows=, instrumentedPackages=).
package host

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GoogleApiAvailability::class)
class PlayServicesAvailabilityShadow {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

@Implements(LocationServices::class)
class FusedLocationHostShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return Proxy.newProxyInstance(
                FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)
            ) { _, method, _ ->
                when (method.name) {
                    "getCurrentLocation", "getLastLocation" -> Tasks.forResult(lastFix(locationManager))
                    else -> throw UnsupportedOperationException("${method.name} is not used by the app")
                }
            } as FusedLocationProviderClient
        }

        @Suppress("MissingPermission")
        private fun lastFix(locationManager: LocationManager): Location? =
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
    }
}
