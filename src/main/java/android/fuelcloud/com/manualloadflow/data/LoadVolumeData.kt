/*
 * Holds the volume entry for a manual load and turns it into a request body and a local
 * transaction. formatVolumeInput parses the typed text into volume. doCreateManualLoad then builds
 * a JSONObject from that volume and from the shift's compartment, product, shift and group.
 * saveTransaction reads volume, start_time and end_time back from such an object and adds a
 * TransactionEntity to the shift's load summaries.
 */
package android.fuelcloud.com.manualloadflow.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.utils.getCreatedDate
import android.fuelcloud.utils.getCurrentTimeMini
import android.location.Location
import org.json.JSONObject

data class LoadVolumeData(
    val errorCode: Int = 0,
    val message: String = "",
    val shiftEntity: ShiftEntity? = null,
    var volume: Double = 0.0
) {
    fun showErrorCode(context: Context): DialogModel? = createDialogModel(context, errorCode, msgCode = message)

    fun getCompartmentName() = shiftEntity?.loadCompartment?.name.orEmpty()

    fun getProductName() = shiftEntity?.loadProduct?.name.orEmpty()

    fun doCreateManualLoad(location: Location?) = JSONObject().apply {
        put("tank_id", shiftEntity?.loadCompartment?.id)
        put("product_id", shiftEntity?.loadProduct?.id)
        put("volume", volume)
        put("load_started_string", shiftEntity?.mStartDateFlow)
        put("shift_id", shiftEntity?.shiftID)
        put("group_id", shiftEntity?.mGroupID)
        // Latitude and longitude are added only when a location is given.
        location?.let {
            put("latitude", it.latitude)
            put("longitude", it.longitude)
        }
        // One timestamp is used for created, start and end, so the load has zero duration.
        val currentMilli = getCurrentTimeMini()
        put("created", currentMilli)
        put("end_time", currentMilli)
        put("start_time", currentMilli)
        put("created_string", getCreatedDate())
    }

    fun formatVolumeInput(volumeInput: String) {
        volume = if (volumeInput.isEmpty() || volumeInput.isBlank()) 0.0 else volumeInput.replace(",", ".").toDouble()
    }

    /**
     * Returns the shift, or null without saving when there is none; getDouble and getLong throw
     * JSONException if a key is missing.
     */
    fun saveTransaction(jsonObject: JSONObject, transactionID: String) = shiftEntity?.apply {
        val transaction = TransactionEntity()
        transaction.id = transactionID
        // The group ID is stored as text so that the summary's group filter matches it.
        transaction.groupID = mGroupID.toString()
        transaction.tankUnit = loadCompartment?.getInventoryUnit.orEmpty()
        transaction.volume = jsonObject.getDouble("volume")
        transaction.startEpoc = jsonObject.getLong("start_time")
        transaction.endEpoc = jsonObject.getLong("end_time")
        transaction.tankName = loadCompartment?.name.orEmpty()
        transaction.productName = loadProduct?.name.orEmpty()
        mLoadSummaries?.add(transaction)
    }
}
