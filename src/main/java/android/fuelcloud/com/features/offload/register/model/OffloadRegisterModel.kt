package android.fuelcloud.com.features.offload.register.model

import android.fuelcloud.databases.TankEntity

/**
 * Only truckName is mutable; listRegister's element type is unchecked.
 */
data class OffloadRegisterModel(
    var truckName: String = "",
    val tankSelected: TankEntity? = null,
    val listRegister: List<*>? = null
)
