/*
 * Result holding optional relay entities and an error code defaulting to 0.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

import android.fuelcloud.databases.RelayEntity

data class ProductPumDataPumps(
    val listRelayProduct: List<RelayEntity>? = null,
    val errorCode: Int = 0
) : BaseDataPumps
