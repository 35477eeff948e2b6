/*
 * For each given pump, deletes the pump-activation rows that match the relay ID in its activation
 * entity.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.data.PumpItem

suspend fun MainViewModel.deletePumpsInUse(listPumRemove: ArrayList<PumpItem>) {
    listPumRemove.forEach {
        appDatabase.pumpActivateDao().deleteByRelayID(it.pumpActivateEntity.relayID)
    }
}
