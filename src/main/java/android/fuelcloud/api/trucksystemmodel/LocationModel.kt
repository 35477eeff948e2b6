package android.fuelcloud.api.trucksystemmodel

import android.fuelcloud.databases.NetworkEntity
import android.fuelcloud.databases.TankEntity
import com.google.gson.annotations.SerializedName

/**
 * A site of the user's company as user/site/list sends it: where it is (the map marker) and its tanks.
 */
data class LocationModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("location_lat") val location_lat: Double? = null,
    @SerializedName("location_lon") val location_lon: Double? = null,
    @SerializedName("distance") val distance: Double? = null,
    @SerializedName("tanks") val tanks: List<TankEntity>? = null,
    @SerializedName("network") val network: NetworkEntity? = null
)
