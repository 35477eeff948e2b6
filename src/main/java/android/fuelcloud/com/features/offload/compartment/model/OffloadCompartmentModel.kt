/*
 * Holds the tanks shown as offload compartments; the list defaults to empty.
 */
package android.fuelcloud.com.features.offload.compartment.model

import android.fuelcloud.databases.TankEntity

data class OffloadCompartmentModel (
        val listCompartment: List<TankEntity> = arrayListOf(),
)
