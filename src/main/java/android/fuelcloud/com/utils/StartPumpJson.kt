package android.fuelcloud.com.utils

import android.fuelcloud.api.network.altGson
import android.fuelcloud.databases.FieldEntity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Data of the device's start_pump command: the transaction as built for the server, under the server's
 * transaction id (trans_id; the device makes its own when it is empty), with the driver's fields when the
 * transaction carries none.
 */
@JvmName("startPumpJson")
fun createJsonStartPump(json: JSONObject, fields: List<FieldEntity>, transactionId: String?): JSONObject =
    json.createJsonStartPump(fields, transactionId)

fun JSONObject.createJsonStartPump(fields: List<FieldEntity>, transactionId: String?): JSONObject {
    val start = JSONObject(toString()).put("trans_id", transactionId ?: "")
    if (!start.has("fields")) start.put("fields", JSONArray(fields.map { JSONObject(altGson.toJson(it)) }))
    return start
}
