package android.fuelcloud.com.features.bulkdelivery.bulksummary.model

import android.fuelcloud.databases.TransactionEntity

/**
 * dataDetail holds untyped items; the defaults give an empty list with details shown.
 */
data class BulkDeliverySummaryModel(
    val bulkDeliveryEntity: TransactionEntity? = null,
    val dataDetail: ArrayList<Any> = arrayListOf(),
    val isShowDetail: Boolean = true,
)
