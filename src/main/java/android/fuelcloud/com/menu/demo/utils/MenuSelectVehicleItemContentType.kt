/*
 * Turns a per-vehicle content-type function into an index-based one, reading items[index] on each
 * call.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.databases.VehicleEntity

internal class MenuSelectVehicleItemContentType(
    private val contentType: (VehicleEntity) -> Any?,
    private val items: List<VehicleEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
