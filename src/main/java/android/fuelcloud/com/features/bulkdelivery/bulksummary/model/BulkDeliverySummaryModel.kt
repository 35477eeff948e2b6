package android.fuelcloud.com.features.bulkdelivery.bulksummary.model

import android.fuelcloud.databases.TransactionEntity

/**
 * dataDetail holds the summary rows; the defaults give an empty list with details shown.
 */
data class BulkDeliverySummaryModel(
    val bulkDeliveryEntity: TransactionEntity? = null,
    val dataDetail: List<KeyValueModel> = arrayListOf(),
    val isShowDetail: Boolean = true,
)
