/*
 * Gson target for a user profile reply: the user's and the network's limits and accumulated
 * totals, a schedule list and the network record, each bound to its JSON key by SerializedName.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.AccumulatedEntity
import android.fuelcloud.databases.NetworkEntity
import android.fuelcloud.databases.ScheduleEntity
import android.fuelcloud.databases.model.LimitsModel

import com.google.gson.annotations.SerializedName

/**
 * Callers must null-check every field here except network.
 */
data class UserProfileResponse(
    @SerializedName("limits")
    val limitUser: LimitsModel?,
    @SerializedName("limits_network")
    val limitNetWork: LimitsModel?,
    @SerializedName("accumulated")
    val accumulatedUser: AccumulatedEntity?,
    @SerializedName("accumulated_network")
    val accumulatedNetwork: AccumulatedEntity?,
    @SerializedName("schedule")
    val schedule: List<ScheduleEntity>?,
    @SerializedName("network")
    val network: NetworkEntity,
)
