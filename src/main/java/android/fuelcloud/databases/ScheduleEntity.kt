package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One allowed time window of a user's schedule: a weekday and its "HH:mm" start and end. */
class ScheduleEntity : Serializable {
    @SerializedName("day") var day: Int = 0
    @SerializedName("start") var start: String = ""
    @SerializedName("end") var end: String = ""
}
