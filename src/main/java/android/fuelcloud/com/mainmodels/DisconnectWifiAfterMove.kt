/*
 * Calls disConnectWifi with the application-wide FuelCloudApp instance as its context.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.utils.disConnectWifi

suspend fun MainViewModel.disconnectWifiAfterMove() {
    disConnectWifi(FuelCloudApp.instance)
}
