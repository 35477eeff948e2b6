/*
 * Handles the result of resolving one service found by MDNSListener. A success adds the resolved
 * info to MDNSRepository.services, and a failure is either retried or logged, depending on its
 * error code.
 */
package android.fuelcloud.utils

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log

class ServiceResolveListener(private val mdnsListener: MDNSListener) : NsdManager.ResolveListener {
    override fun onResolveFailed(info: NsdServiceInfo?, errorCode: Int) {

        // Called when the resolve fails. Use the error code to debug.
        when (errorCode) {
            // Resolves again with this same listener through MDNSListener's manager. If
            // stopService has nulled the manager, no retry is made.
            NsdManager.FAILURE_ALREADY_ACTIVE ->
                // Just try again...
                mdnsListener.nsdManager?.resolveService(info,this);
            NsdManager.FAILURE_INTERNAL_ERROR ->
                Log.e(mdnsListener.TAG, "FAILURE_INTERNAL_ERROR");
            NsdManager.FAILURE_MAX_LIMIT ->
                Log.e(mdnsListener.TAG, "FAILURE_MAX_LIMIT");
        }

    }

    override fun onServiceResolved(info: NsdServiceInfo?) {
        Log.e(mdnsListener.TAG, "Resolve discovery Succeeded. ${info?.serviceName?:"null"}")
        // A null info is ignored. Anything else is added to the list that onServiceLost removes
        // from.
        info?.let { MDNSRepository.services.add(it) }
    }
}
