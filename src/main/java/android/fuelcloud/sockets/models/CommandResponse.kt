/*
 * Carries the outcome of a device command: an optional error, connection, device info, error JSON
 * and one or several transactions, all null unless a caller sets them.
 */
package android.fuelcloud.sockets.models

import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.sockets.connections.DeviceManager

import org.json.JSONObject

data class CommandResponse(
    var responseError: ResponseError? = null,
    var fcConnection: DeviceManager? = null,
    var deviceInfo: JSONObject? = null,
    var jsonError: JSONObject? = null,
    var transactionEntity: TransactionEntity? = null,
    var listTransactions: List<TransactionEntity>? = null,
)
