/*
 * Gson maps a delivery assets reply onto lists of vehicle and tank entities, and either list may
 * be null.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.VehicleEntity

import com.google.gson.annotations.SerializedName

data class DeliveryAssetsResponse(
    @SerializedName("vehicles")
    val vehicles: List<VehicleEntity>?,
    @SerializedName("tanks")
    val tanks: List<TankEntity>?
)
