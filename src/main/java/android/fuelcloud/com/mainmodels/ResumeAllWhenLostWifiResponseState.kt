/*
 * Result handler for one resumed activation: any result other than SUCCESS removes that relay's
 * activation from the pump service, and SUCCESS leaves it registered.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.databases.PumpActivateEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IState

class ResumeAllWhenLostWifiResponseState(
    private val activateResume: PumpActivateEntity
) : IState {

    override fun response(error: ResponseError) {
        if (error != ResponseError.SUCCESS) {
            FuelCloudApp.instance.pumpService?.removePumpActivate(activateResume.relayID)
        }
    }
}
