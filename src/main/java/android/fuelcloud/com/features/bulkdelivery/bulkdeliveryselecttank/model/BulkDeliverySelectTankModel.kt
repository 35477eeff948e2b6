/*
 * State for picking a tank: a mutable displayed list kept beside a read-only search source, plus
 * the chosen tank, query and flags.
 */
package android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.model

import android.fuelcloud.databases.TankEntity

data class BulkDeliverySelectTankModel(
    var listTank: MutableList<TankEntity>? = null,
    val sourceSearchTank: List<TankEntity>? = null,
    val showScan: Boolean = false,
    var tankSelect: TankEntity? = null,
    var mSearchValue: String = "",
    var isEmpty: Boolean = true
)
