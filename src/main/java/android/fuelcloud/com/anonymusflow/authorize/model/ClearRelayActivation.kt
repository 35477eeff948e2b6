/*
 * Deletes a relay's stored pump activations, skipping empty relay IDs.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

internal fun AuthorizeViewModel.clearRelayActivation(relayID: String) {
    if (relayID.isNotEmpty()) {
        appDatabase.pumpActivateDao().deleteByRelayID(relayID)
    }
}
