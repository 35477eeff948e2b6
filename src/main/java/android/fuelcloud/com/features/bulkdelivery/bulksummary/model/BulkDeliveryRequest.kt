/*
 * Shared mutable singleton holding bulk delivery state: one tank, one delivery transaction and an
 * offline tank list, each defaulting to empty.
 */
package android.fuelcloud.com.features.bulkdelivery.bulksummary.model

import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.TransactionEntity

object BulkDeliveryRequest {
    var tankEntity: TankEntity = TankEntity()
    var bulkDeliveryEntity: TransactionEntity = TransactionEntity()
    var tanksOffline: List<TankEntity> = ArrayList()
}
