package android.fuelcloud.com.features.offload.register.model

import android.fuelcloud.databases.TankEntity

/**
 * Only truckName is mutable; listRegister holds the truck site's tanks, each with its relays.
 */
data class OffloadRegisterModel(
    var truckName: String = "",
    val tankSelected: TankEntity? = null,
    val listRegister: List<TankEntity>? = null
)
