/*
 * Resumes saved pump activations after the connection drops. Each entry not on the given relay is
 * looked up in the relay table, re-registered with the pump service, and handed to the model to
 * resume its transaction.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.databases.PumpActivateEntity
import android.fuelcloud.utils.DebugLog

class ResumeAllWhenLostWifiIoBlock(
    private val listResume: List<PumpActivateEntity>,
    private val relayID: String,
    private val model: MainViewModel
) {

    fun run() {
        listResume.forEach { activateResume ->
            DebugLog.e("relayID:$relayID ||activateResume:$activateResume")
            // The relay passed in is skipped, so its own activation is not resumed here.
            if (activateResume.relayID != relayID) {
                val relay = model.appDatabase.relayDao().getRelayByID(activateResume.relayID)
                // An entry whose relay is missing from the database is silently skipped.
                if (relay != null) {
                    FuelCloudApp.instance.pumpService?.addPumpActivate(
                        activateResume,
                        model.appDatabase
                    )
                    // If this resume fails, the response state removes the activation again.
                    model.resumeTransaction(
                        relay,
                        ResumeAllWhenLostWifiResponseState(activateResume = activateResume)
                    )
                }
            }
        }
    }

}
