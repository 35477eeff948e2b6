/*
 * Builds JSON request bodies for tank lookups and bulk-delivery submission, then sends them
 * through the API service held by BaseRepository. Each network method takes the same path: it
 * assembles a JSONObject, appends device information with addInformationDevice, posts the body
 * with the given media type and converts the reply with returnResponse. An exception in either the
 * call or the conversion becomes a generic ERROR_SERVER response with no data.
 * buildTransactionBody turns a TransactionEntity into the transaction JSON. It first parses the
 * entity's key/value log entries back into the entity's own fields, so it changes the item it is
 * given. doSubmitBulkDelivery reuses that body and adds the bulk-delivery fields on top.
 */
package android.fuelcloud.com.data.repository

import android.fuelcloud.api.APIService
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.utils.textNotNull
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.utils.roundOffDecimal
import android.fuelcloud.utils.sha1
import android.fuelcloud.utils.toRequestBody
import android.location.Location
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BulkDeliveryRepository(apiService: APIService) : BaseRepository(apiService) {

    /**
     * Sends a tank-list request built from the optional location and tank id array, with device
     * information appended. The result is either the converted reply or a server error.
     */
    suspend fun getTanksBulkDelivery(
        location: Location?, tankArrayId: JSONArray?,
    ): ResponseApi<*> {
        val jsonObject = buildRequestGetTankList(location, tankArrayId)
        addInformationDevice(jsonObject)

        // Transport failures and reply-conversion failures are caught separately but map to the
        // same error, so callers cannot tell them apart.
        val response = try {
            apiService.getTanksBulkDelivery(mAPIToken, jsonObject.toString().toRequestBody(mediaType))
        } catch (ex: Exception) {
            return ResponseApi.error<Any>(
                status = StatusApi.ERROR_SERVER,
                data = null,
                responseError = serverErrorResponse(),
                refreshToken = null
            )
        }

        return try {
            returnResponse(response)
        } catch (ex: Exception) {
            return ResponseApi.error<Any>(
                status = StatusApi.ERROR_SERVER,
                data = null,
                responseError = serverErrorResponse(),
                refreshToken = null
            )
        }
    }

    /**
     * Looks up a tank by the given value, passing isId through unchanged. Like the other calls,
     * any exception in the call or the conversion yields the generic server error.
     */
    suspend fun searchTank(value: String?, isId: Boolean, location: Location?): ResponseApi<*> {
        val jsonObject = JSONObject().apply {
            // org.json drops a key when put is given null, so a null value sends no "value" field
            // at all.
            put("value", value)
            put("is_id", isId)
            // Without a location, lat and lng are sent as 0 rather than left out.
            put("lat", location?.latitude ?: 0)
            put("lng", location?.longitude ?: 0)
        }
        addInformationDevice(jsonObject)
        val response = try {
            apiService.doSearchTankAuth(
                mAPIToken,
                jsonObject.toString().toRequestBody(mediaType)
            )
        } catch (ex: Exception) {
            return ResponseApi.error<Any>(
                status = StatusApi.ERROR_SERVER,
                data = null,
                responseError = serverErrorResponse(),
                refreshToken = null
            )
        }

        return try {
            returnResponse(response)
        } catch (ex: Exception) {
            return ResponseApi.error<Any>(
                status = StatusApi.ERROR_SERVER,
                data = null,
                responseError = serverErrorResponse(),
                refreshToken = null
            )
        }
    }

    /**
     * NumberFormatException from the numeric conversions in the log loop is not caught here, so a
     * non-numeric price, tax, timestamp or offline value reaches the caller.
     */
    @Throws(JSONException::class)
    fun buildTransactionBody(
        item: TransactionEntity, isCustomField: Boolean, createSigned: Boolean
    ): JSONObject {
        val jsonObject = JSONObject()

        // Prepare dynamic insert order id
        val arrayOrderId = JSONArray()
        // Each log entry is read through its toString form, and a matched key overwrites the
        // corresponding entity field before serialization.
        val logArrays = item.array
        if (logArrays != null) {
            for (log in logArrays) {
                // Find key, value
                var key = ""
                var value = ""
                try {
                    // Colon form first: "f_5:2,5" gives key f_5 and value "2,5". Only the first
                    // two pieces are kept, so a value that contains a colon is cut at it.
                    val logs = log.toString().split(":")
                    if (logs.size > 1) {
                        key = logs[0]
                        value = logs[1]
                    } else {
                        // Fallback for map-style text: "{t_unit=gal}" gives key t_unit and value
                        // gal once the braces are stripped.
                        val arrs = log.toString().split("=")
                        if (arrs.size > 1) {
                            key = arrs[0].replace("{", "")
                            value = arrs[1].replace("}", "")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // An entry with neither separator leaves key empty and is ignored.
                if (key.isNotEmpty()) {
                    when {
                        // "latitude".contains(key) matches any substring, so "lat" selects this
                        // branch. "itude" also fits longitude, but this branch is tested first and
                        // wins.
                        key == "latitude" || "latitude".contains(key) || key == "f_9" -> {
                            item.latitude = value
                        }
                        key == "longitude" || "longitude".contains(key) || key == "f_10" -> {
                            item.longitude = value
                        }
                        key == "t_device_id" || key == "f_4" -> {
                            item.deviceId = value
                        }
                        key == "t_price" || key == "f_5" -> {
                            // Commas become dots so that a value like "2,5" parses as 2.5.
                            item.price =
                                value.replace(",", ".").toDouble()
                        }
                        key == "t_timestamp" || key == "f_7" -> {
                            item.timestamp = value.toLong()
                        }
                        key == "t_tax" || key == "f_6" -> {
                            item.tax =
                                value.replace(",", ".").toDouble()
                        }
                        key == "t_unit" -> {
                            item.tankUnit = value
                        }
                        key == "group_id" || key == "f_2" -> {
                            item.groupID = value
                        }
                        key == "shift_id" || key == "f_3" -> {
                            item.shiftID = value
                        }
                        key == "t_offline" || key == "f_1" -> {
                            item.offline = value.toInt()
                        }
                        key == "transaction_id" -> {
                            item.id = value
                        }
                        key == "destination_id" || key == "f_8" -> {
                            item.destinationID = value
                        }
                        else -> {// Only when custom field
                            // Unmatched keys become one-entry objects such as {"po":"123"}. They
                            // reach the output only when isCustomField is true, because
                            // arrayOrderId is written only in that branch.
                            val field = JSONObject()
                            field.put(key, value)
                            arrayOrderId.put(field)
                        }
                    }
                }
            }
        }
        // Transaction ID
        jsonObject.put("id", item.id)

        // Signed Service Internal
        if (createSigned) {
            // The hash is the lowercase SHA-1 of the transaction id with a fixed suffix, and it is
            // added only when createSigned is set.
            val hashedIntoSHA1 = sha1(item.id + "drupal_container").lowercase()
            jsonObject.put("hash", hashedIntoSHA1)
        }

        // Transaction Type
        jsonObject.put(
            "type",
            item.type?.toInt()
        )
        // The entity's numbers are Java boxes, which put would unbox: putOpt leaves a missing one out, as put(null) does.
        jsonObject.putOpt("created", item.created)
        jsonObject.putOpt("created_time", item.createdTime)
        jsonObject.put("created_string", item.createdString)
        jsonObject.put("driver_id", item.driverId)
        jsonObject.put("tank_id", item.tankId)
        jsonObject.putOpt("volume", item.volume)
        jsonObject.put("vehicle_id", item.vehicleId)
        jsonObject.put("serial", item.serial)
        // These coordinates reflect any latitude or longitude that the log loop wrote into the
        // item.
        jsonObject.put("longitude", item.longitude)
        jsonObject.put("latitude", item.latitude)
        jsonObject.putOpt("tank_offset", item.tankOffset)
        jsonObject.putOpt("tax", item.tax)
        jsonObject.putOpt("price", item.price)
        jsonObject.putOpt("close_reason", item.closeReason)
        jsonObject.putOpt("offline", item.offline)
        jsonObject.put("device_id", item.deviceId)
        jsonObject.putOpt("timestamp", item.timestamp)
        jsonObject.put("group_id", item.groupID)
        jsonObject.put("shift_id", item.shiftID)
        jsonObject.putOpt("unit", item.unit)
        jsonObject.putOpt("port", item.port)
        jsonObject.put("source", item.source)

        // Totals of transaction
        try {
            // Missing price, tax or volume count as 0.0. For example, price 3.5, tax 0.2 and
            // volume 10 give fuel_total 35.0, tax_total 2.0 and sale_total 37.0, each total
            // passing through roundOffDecimal. sale_total adds the already rounded totals.
            val fuelInfo = JSONObject()
            val price = (item.price ?: 0.0)
            val tax = (item.tax ?: 0.0)
            val volume = (item.volume ?: 0.0)
            // tank_unit falls back to unitType when tankUnit is null. If both are null, the key is
            // omitted.
            fuelInfo.put(
                "tank_unit",
                (item.tankUnit ?: item.unitType)
            )
            fuelInfo.put("price_unit", price)
            fuelInfo.put("volume", volume)
            fuelInfo.put("tax_rate_per_unit", tax)
            val totalPrice = roundOffDecimal(price * volume)
            val totalTax = roundOffDecimal(tax * volume)
            fuelInfo.put("fuel_total", totalPrice)
            fuelInfo.put("tax_total", totalTax)
            fuelInfo.put("sale_total", totalPrice.plus(totalTax))
            jsonObject.put("wnm", fuelInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Tank Info
        val fuelInfo = JSONObject()
        fuelInfo.putOpt("price", item.price)
        fuelInfo.putOpt("tax", item.tax)
        jsonObject.put("tank_info", fuelInfo)

        // Pump Info
        val pumpInfo = JSONObject()
        // Totalizer and decimal values are added only when present, converted to Double and Int
        // respectively.
        item.startTotalizer?.let {
            pumpInfo.put("start_totalizer", it.toDouble())
        }
        item.endTotalizer?.let {
            pumpInfo.put("end_totalizer", it.toDouble())
        }
        item.lcrDecimal?.let {
            pumpInfo.put("lcr_decimal", it.toInt())
        }
        pumpInfo.putOpt("start_time", item.startEpoc)
        pumpInfo.putOpt("end_time", item.endEpoc)
        jsonObject.put("pump_info", pumpInfo)

        // Destination ID
        if (item.destinationID != null) {
            val field = JSONObject()
            field.put("destination_id", item.destinationID)
            arrayOrderId.put(field)
        }

        // Custom Field
        if (isCustomField) {
            val fields = item.fields
            // Check Empty Custom Field
            if (fields == null || fields.isEmpty()) {
                // Without custom field
                val field = JSONObject()
                field.put("transaction_id", item.id)
                arrayOrderId.put(field)
                jsonObject.put("fields", arrayOrderId)
            } else {
                val customFields = JSONArray()
                for (field in fields) {
                    val answer = field.answer
                    // Fields with a null or empty answer are left out of both arrays.
                    if (answer != null && answer.isNotEmpty()) {
                        val obj = JSONObject()
                        val fieldId = field.id
                        // A field with a null id still adds an empty object to arrayOrderId.
                        if (fieldId != null) {
                            obj.put(fieldId, field.answer)
                        }
                        arrayOrderId.put(obj)
                        // Skip destination and transaction ids
                        if (field.id != "destination_id"
                            && field.id != "transaction_id"
                        ) {
                            // This local item shadows the transaction parameter inside this block
                            // only.
                            val item = JSONObject()
                            item.put("id", field.id)
                            item.put("label", field.label)
                            item.put("status", field.status)
                            item.put("field_type", field.fieldType)
                            item.put("target_type", field.targetType)
                            item.put("required", field.required)
                            item.put("is_printed", field.mPrinted)
                            item.put(
                                "is_ask_network_pump",
                                field.mAskNetworkPump
                            )
                            item.put(
                                "is_ask_internal_pump",
                                field.mAskInternalPump
                            )
                            item.put("column_name", field.columnName)
                            customFields.put(item)
                        }
                    }
                }
                // Custom Fields
                jsonObject.put("fields", arrayOrderId)
                jsonObject.put("custom_fields", customFields)
            }
        }
        return jsonObject
    }

    /**
     * The base body is built without custom fields or hash, so the order-id array that
     * buildTransactionBody collects is discarded. The puts below replace any same-named keys, such
     * as driver_id and coordinates.
     */
    suspend fun doSubmitBulkDelivery(
        item: TransactionEntity
    ): ResponseApi<*> {
        val jsonObject = buildTransactionBody(item, isCustomField = false, createSigned = false)
        jsonObject.put("shift_id", item.shiftID)
        // Bulk delivery fields
        jsonObject.put("ref_destination_name", item.refDestinationName)
        jsonObject.put("product_id", item.productID)
        // Price per gallon and gallons filled are sent as strings, not numbers.
        jsonObject.put("price_per_gallon", item.pricePerGallon.toString())
        jsonObject.put("longitude", item.longitude)
        jsonObject.put("latitude", item.latitude)
        jsonObject.put("inventory_unit", item.inventoryUnit)
        jsonObject.put("group_type", item.groupType)
        jsonObject.put("gallons_filled", item.gallonsFilled.toString())
        jsonObject.put("fill_selection", item.fillSelection)
        jsonObject.put("driver_id", item.driverId)
        // The BOL number and inch readings are added only when textNotNull returns a non-null
        // value.
        textNotNull(item.bolNumber)?.let { bolNumber ->
            jsonObject.put("bol_number", bolNumber)
        }
        textNotNull(item.startingInches)?.let { startingInches ->
            jsonObject.put("starting_inches", startingInches)
        }
        textNotNull(item.endingInches)?.let { endingInches ->
            jsonObject.put("ending_inches", endingInches)
        }
        // The single transaction is wrapped in a "transactions" array, and its coordinates are
        // repeated at the top level as lat and lng.
        val requestJson = JSONObject()
        val transactions = JSONArray()
        transactions.put(jsonObject)

        requestJson.put("transactions", transactions)
        requestJson.put("lat", item.latitude)
        requestJson.put("lng", item.longitude)
        addInformationDevice(requestJson)

        // This call uses the JSONObject toRequestBody extension and passes only the body to
        // doSubmitTransaction.
        val response = try {
            apiService.doSubmitTransaction(
                requestJson.toRequestBody(mediaType)
            )
        } catch (ex: Exception) {
            return ResponseApi.error<Any>(
                status = StatusApi.ERROR_SERVER,
                data = null,
                responseError = serverErrorResponse(),
                refreshToken = null
            )
        }

        return try {
            returnResponse(response)
        } catch (ex: Exception) {
            return ResponseApi.error<Any>(
                status = StatusApi.ERROR_SERVER,
                data = null,
                responseError = serverErrorResponse(),
                refreshToken = null
            )
        }
    }
}
