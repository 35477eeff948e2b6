/*
 * Top-level Gson model of a logs reply, holding the log entries and a keys_name object; either can
 * stay null.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class LogsResponse : Serializable {

    @SerializedName("logs")
    var logs: ArrayList<LogLogsEntity>? = null

    @SerializedName("keys_name")
    var keysname: LogKeynameEntity? = null

}
