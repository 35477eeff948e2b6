/*
 * Sends a keep-alive for the activated relay when the pump service exists.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.data.UserRepository

fun keepAliveActivatePump() {
    FuelCloudApp.instance.pumpService?.keepAlive(UserRepository.relayIDActivate)
}
