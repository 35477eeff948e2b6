/*
 * Gets the device location and delivers it through an IResponseStatus callback. getLastLocation is
 * the entry point: with a location permission it calls getLocation, and without one it asks
 * through Dexter (requestPermissionLocation), which calls getLocation again once any permission is
 * granted. getLocation asks for a fresh fix when the network and Play services are available. On
 * cancel, failure or a null fix it falls back to the cached fix from requestLastLocation. FAILED
 * is reported only when location is off or no permission is held; errors are reported as SUCCESS
 * with a null location.
 */
package android.fuelcloud.com.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseStatus
import android.location.Location
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.RuntimeExecutionException
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/**
 * True when the system location setting is on, whether or not the app holds a location permission.
 */
fun checkLocationEnabled(context: Context): Boolean {
    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return LocationManagerCompat.isLocationEnabled(lm)
}

/**
 * Opens the system location settings screen. FLAG_ACTIVITY_NEW_TASK allows starting it from a
 * context that is not an Activity; any exception is printed and swallowed.
 */
fun openLocationServiceSettings(mContext: Context) {
    try {
        val intent = Intent()
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Either fine or coarse permission is enough, so a coarse-only grant counts as granted.
 */
fun isLocationGranted(mContext: Context): Boolean{
    return ContextCompat.checkSelfPermission(
        mContext,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
        mContext,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Requires both the location setting to be on and a location permission to be held.
 */
fun canGetLocation(mContext: Context) : Boolean{
    return checkLocationEnabled(mContext) &&
            isLocationGranted(mContext)
}

/**
 * startPump is carried through the permission request, so after a grant the same path is taken as
 * when permission was already held.
 */
fun getLastLocation(
    fusedLocationClient: FusedLocationProviderClient,
    mContext: Context,
    result: IResponseStatus<Location?>,
    startPump: Boolean = false
) {
    DebugLog.e("Location - Start :" + System.currentTimeMillis())
    if (isLocationGranted(mContext)) {
        getLocation(fusedLocationClient, mContext, startPump, result)
    } else {
        requestPermissionLocation(fusedLocationClient, mContext, startPump, result)
    }
}

/**
 * Errors are reported as SUCCESS with a null location, so callers see "no location" rather than a
 * failure.
 */
fun handleLocationError(e: Exception, status: IResponseStatus<Location?>) {
    e.printStackTrace()
    status.response(ResponseError.SUCCESS, null)
}

/**
 * startTime is used only to log elapsed milliseconds in each listener.
 */
fun getLocation(
    fusedLocationClient: FusedLocationProviderClient,
    mContext: Context,
    startPump: Boolean = false,
    status: IResponseStatus<Location?>,
    startTime: Long = System.currentTimeMillis()
) {
    // With startPump, the location-enabled check and the fresh fix are skipped and the cached fix
    // is read directly; requestLastLocation still checks permission.
    if (startPump) {
        requestLastLocation(fusedLocationClient, mContext, status)
    } else if (checkLocationEnabled(mContext) && isLocationGranted(mContext)) {
        DebugLog.e("Location:Network :" + NetworkHelper.netAvailable + " ||" + System.currentTimeMillis())
        if (NetworkHelper.netAvailable) {
            DebugLog.e("Location - Get Current Location :" + (System.currentTimeMillis() - startTime) + " ms")
            try {
                // When Play services is unavailable, the result is SUCCESS with null and no cached
                // fix is tried.
                if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS){
                    // The token source is not kept, so this code never cancels the request itself.
                    fusedLocationClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, CancellationTokenSource().token)
                        .addOnCanceledListener {
                            DebugLog.e("Location - Current Canceled :" + (System.currentTimeMillis() - startTime) + " ms")
                            requestLastLocation(fusedLocationClient, mContext, status)
                        }
                        .addOnCompleteListener { task ->
                            DebugLog.e("Location - Current Complete :" + (System.currentTimeMillis() - startTime) + " ms")
                            // The completion listener also runs for canceled and failed tasks.
                            // Those are left to the canceled and failure listeners.
                            if (!task.isSuccessful) return@addOnCompleteListener
                            // Reading task.result can throw, so the read is guarded and any error
                            // becomes SUCCESS with null.
                            try {
                                val result = task.result
                                // A successful task can still hold no fix; in that case the cached
                                // fix is used instead.
                                if (result != null) {
                                    status.response(ResponseError.SUCCESS, result)
                                } else {
                                    requestLastLocation(fusedLocationClient, mContext, status)
                                }
                            } catch (e: Exception) {
                               handleLocationError(e, status)
                            }

                        }
                        .addOnFailureListener { e ->
                            DebugLog.e("Location - Current Failure :" + (System.currentTimeMillis() - startTime) + " ms")
                            requestLastLocation(fusedLocationClient, mContext, status)
                        }
                }else{
                    status.response(ResponseError.SUCCESS, null)
                }
            } catch (e: Exception) {
                handleLocationError(e, status)
            }
        } else {
            // Without a network connection, no fresh fix is requested and the cached one is used.
            requestLastLocation(fusedLocationClient, mContext, status)
        }
    } else {
        DebugLog.e("Location - Disable :" + (System.currentTimeMillis() - startTime) + " ms")
        status.response(ResponseError.FAILED, null)
    }
}

/**
 * Reads the fused client's cached fix, which may be null. Cancel and failure give SUCCESS with
 * null, and the completion listener handles only successful tasks, so each outcome reports once.
 */
fun requestLastLocation(
    fusedLocationClient: FusedLocationProviderClient,
    mContext: Context,
    result: IResponseStatus<Location?>,
    startTime: Long = System.currentTimeMillis()
) {
    if (isLocationGranted(mContext)) {
        try {
            fusedLocationClient.lastLocation
                .addOnCanceledListener {
                    DebugLog.e("Location - Last Location Canceled :" + (System.currentTimeMillis() - startTime) + " ms")
                    result.response(ResponseError.SUCCESS, null)
                }
                .addOnCompleteListener {
                    DebugLog.e("Location - Last Location Complete :" + (System.currentTimeMillis() - startTime) + " ms")
                    if (!it.isSuccessful) return@addOnCompleteListener
                    try {
                        // it.result is passed on as it is, including null when no cached fix
                        // exists.
                        result.response(ResponseError.SUCCESS, it.result)
                    } catch (e: RuntimeExecutionException) {
                        e.printStackTrace()
                        result.response(ResponseError.SUCCESS, null)
                    }
                }
                .addOnFailureListener {
                    DebugLog.e("Location - Last Location Failure :" + (System.currentTimeMillis() - startTime) + " ms")
                    result.response(ResponseError.SUCCESS, null)
                }
        } catch (e: RuntimeExecutionException) {
            e.printStackTrace()
            result.response(ResponseError.SUCCESS, null)
        }
    } else {
        // Without a permission the result is FAILED, the same result as when location is disabled.
        DebugLog.e("Location - Last Location No Permission :" + (System.currentTimeMillis() - startTime) + " ms")
        result.response(ResponseError.FAILED, null)
    }
}

/**
 * The lint check is suppressed because getLocation is reached only after the listener sees a
 * granted permission.
 */
@SuppressLint("MissingPermission")
fun requestPermissionLocation(fusedLocationClient: FusedLocationProviderClient, mContext: Context, startPump: Boolean, result: IResponseStatus<Location?>) {
    val permissionList = arrayListOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    Dexter.withContext(mContext)
        .withPermissions(permissionList)
        .withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport?) {
                // One granted permission is enough, which matches the either-or rule in
                // isLocationGranted. A null report counts as zero grants and gives FAILED.
                val sizeGranted = multiplePermissionsReport?.grantedPermissionResponses?.size ?:0
                if (sizeGranted != 0) {
                    getLocation(fusedLocationClient, mContext, startPump, result)
                }else{
                    DebugLog.e("refreshLocation - FAILED GRAND PERMISSION :" + System.currentTimeMillis())
                    result.response(ResponseError.FAILED, null)
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                list: List<PermissionRequest>?,
                permissionToken: PermissionToken?
            ) {
                // Continues the system request without showing any rationale of its own.
                permissionToken?.continuePermissionRequest()
            }

        }).check()
}
